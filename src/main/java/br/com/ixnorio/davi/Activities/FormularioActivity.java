/*
 * Contact form that emails the user's entries to the addresses in emailsContato, with optional
 * photo attachments. btnFoto offers gallery or camera, and the two result handlers add each
 * photo's file path to imgUriPaths and a thumbnail to llFotos. btnEnviarClicked copies the fields
 * into member strings, and checkForm validates them on the UI thread. Only then does
 * enviarEmailBackground build and send a Mail off the main thread, using the @UiThread helpers for
 * the progress dialog and toasts. The resource booleans form_assunto and form_imagem switch the
 * subject spinner and the photo section on or off.
 */
package br.com.ixnorio.davi.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ixnorio.davi.R;
import br.com.ixnorio.davi.Utils.Constants;
import br.com.ixnorio.davi.Utils.Mail;
import br.com.ixnorio.davi.Utils.Utils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_formulario)
public class FormularioActivity extends ActionBarActivity {


    /**
     * Folder on external storage where camera photos are written; btnTirarFoto creates it before
     * each capture.
     */
    private static final String tempFilePath = Environment.getExternalStorageDirectory() +
            File.separator + "Sample Artist App";

    @ViewById
    EditText formNome, formEmail, formTel, formEndereco, formTexto;
    @ViewById
    LinearLayout llFotos, layoutTirarFoto;
    @ViewById
    Spinner spinnerAssunto;
    @ViewById
    ImageView fotoModel;

    AlertDialog escolhaFoto;
    /**
     * These are set by btnEnviarClicked before enviarEmailBackground is called, and the background
     * method reads them from here.
     */
    String assunto, nome, email, tel, endereco, texto, msg;
    /**
     * pathPhoto holds the camera target file between btnTirarFoto and tookPhoto, kept in the
     * instance state in case the activity is recreated while the camera is open. A gallery pick
     * overwrites it.
     */
    @InstanceState
    String pathPhoto;
    ProgressDialog progress;
    /**
     * Filled in step with imgUriPaths, one entry per attached photo; enviarEmailBackground
     * attaches only the paths.
     */
    ArrayList<Uri> imgUri;
    ArrayList<String> imgUriPaths;

    /**
     * emailsContato is the recipient list passed to Mail.setTo.
     */
    @StringArrayRes
    String[] opcoesAssunto, emailsContato;
    @StringArrayRes
    String[] opcoesFoto;

    @StringRes
    String formularioActivityTitle;

    @AfterViews
    void init() {
        // The lists are created here, before any activity result can arrive, because both result
        // handlers add to them.
        imgUri = new ArrayList<>();
        imgUriPaths = new ArrayList<>();
        initSpinnerAssunto();

        if (!getResources().getBoolean(R.bool.form_imagem))
            layoutTirarFoto.setVisibility(View.GONE);

    }

    void initSpinnerAssunto() {
        // The same flag is checked in btnEnviarClicked and checkForm, so a hidden spinner is never
        // read.
        if (!getResources().getBoolean(R.bool.form_assunto))
            spinnerAssunto.setVisibility(View.GONE);
        else {
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.item_spinner, opcoesAssunto);
            spinnerAssunto.setAdapter(spinnerAdapter);

            spinnerAssunto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // "Assunto" is the placeholder entry. It is coloured like a hint, and
                    // checkForm rejects it. getChildAt(0) is the view showing the selection; it is
                    // still missing when a recreated spinner restores its selection.
                    if (parent.getChildAt(0) == null)
                        return;
                    if (!opcoesAssunto[position].equals("Assunto"))
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.contatoFormTextColor));
                    else
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.contatoFormHintColor));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    void btnAnexarFoto() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        it.setType("image/*");
        // The request code must match @OnActivityResult on pickImgGaleria.
        startActivityForResult(it, Constants.COD_FOTO_GALERIA);
    }

    void btnTirarFoto() {
        Calendar c = Calendar.getInstance();

        File fileDirPath = new File(tempFilePath);
        fileDirPath.mkdirs();

        // A millisecond timestamp, as in "img_DE_<millis>.jpg", gives each capture its own file.
        pathPhoto = tempFilePath + File.separator + "img_DE_" + c.getTimeInMillis() + ".jpg";

        File tempFile = new File(pathPhoto);

        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to this file, so tookPhoto reads
        // pathPhoto rather than result data.
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

        startActivityForResult(it, Constants.COD_FOTO_CAMERA);
    }

    @Click
    void btnFoto() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // which is an index into opcoesFoto: 0 opens the gallery and 1 the camera, so the array
        // order must match; any other index does nothing.
        builder.setItems(opcoesFoto, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        btnAnexarFoto();
                        break;
                    case 1:
                        btnTirarFoto();
                        break;
                }
            }
        });
        escolhaFoto = builder.create();
        escolhaFoto.show();
    }

    @Click
    void btnEnviarClicked() {
        // INSERE OS VALORES NAS VARIAVEIS
        nome = formNome.getText().toString();
        email = formEmail.getText().toString();
        tel = formTel.getText().toString();
        endereco = formEndereco.getText().toString();
        texto = formTexto.getText().toString();

        // With the spinner disabled, the subject falls back to the form_default_assunto string.
        if (getResources().getBoolean(R.bool.form_assunto))
            assunto = spinnerAssunto.getSelectedItem().toString();
        else
            assunto = getString(R.string.form_default_assunto);

        // CASO FORMULARIO ESTEJA TODO PREENCHIDO CORRETAMENTE
        if (checkForm()) {
            // INSERE VALORES NA MENSAGEM
            msg = "Nome: " + nome + "\n" + "Email: " + email + "\n" + "Telefone: " + tel + "\n" + "Endereço: " + endereco + "\n\n" + texto;
            // checkForm runs on the UI thread because it shows toasts; the send starts only when
            // every check passes.
            enviarEmailBackground();
        }
    }

    @Background
    void enviarEmailBackground() {
        // showProgress and doneProgress are both @UiThread, so they queue on the main thread in
        // call order and the dialog exists before it is dismissed.
        showProgress();

        // The SMTP account and password come from string resources.
        Mail mail = new Mail(getString(R.string.email_envio_smtp), getString(R.string.senha_envio_smtp));

        mail.setTo(emailsContato);

        mail.setBody(msg);
        mail.setSubject(assunto);
        // The sender is set to the address the user typed.
        mail.setFrom(email);

        // A failed attachment is logged and skipped, and the email is still sent without it.
        for (String imgPath : imgUriPaths) {
            try {
                mail.addAttachment(imgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every outcome dismisses the dialog before showing a toast; an exception from send counts
        // as a failure.
        try {
            if (mail.send()) {
                doneProgress();
                showToast(R.string.msg_email_enviado);
            } else {
                doneProgress();
                showToast(R.string.msg_email_n_enviado);
            }
        } catch (Exception e) {
            doneProgress();
            showToast(R.string.msg_email_n_enviado);
            e.printStackTrace();
        }


    }

    @UiThread
    void showProgress() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage(getString(R.string.msg_enviando));
        progress.show();
    }

    @UiThread
    void doneProgress() {
        progress.dismiss();
    }

    @UiThread
    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void showToast(int msgRes) {
        Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * The checks run in order and stop at the first failure, which shows one toast: network, name,
     * empty email, email shape, subject placeholder, then message text. Phone and address are
     * never checked.
     */
    boolean checkForm() {
        ConnectivityManager conexao = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo conexaoInfo = conexao.getActiveNetworkInfo();

        if (conexaoInfo == null || !conexaoInfo.isConnected()) {
            showToast(getResources().getString(R.string.msg_connect_fail));
            return false;
        } else {
            if (nome.isEmpty()) {
                showToast(getResources().getString(R.string.msg_nome_vazio));
                return false;
            } else if (email.isEmpty()) {
                showToast(getResources().getString(R.string.msg_email_vazio));
                return false;
            } else if (!email.matches(".+@.+")) {
                showToast(getResources().getString(R.string.msg_email_invalido));
                return false;
            } else if (getResources().getBoolean(R.bool.form_assunto) && assunto.equals("Assunto")) {
                showToast(R.string.msg_assunto_vazio);
                return false;
            } else if (texto.isEmpty()) {
                showToast(getResources().getString(R.string.msg_texto_vazio));
                return false;
            }
        }
        return true;
    }

    @OnActivityResult(Constants.COD_FOTO_GALERIA)
    void pickImgGaleria(int resultCode, Intent data) {
        // data is null when the user backs out of the picker.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The content URI is turned into a file path, because attachments are added by path.
            pathPhoto = Utils.getRealPathFromURI(this, uri);

            imgUri.add(uri);
            imgUriPaths.add(pathPhoto);

            ImageView iv = new ImageView(getBaseContext());

            iv.setAdjustViewBounds(true);
            iv.setPadding(2, 2, 2, 2);
            // Copying the layout params of the fotoModel template gives every thumbnail the same
            // size.
            iv.setLayoutParams(fotoModel.getLayoutParams());
            iv.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(uri)
                    .asBitmap()
                    .fitCenter()
                    .into(iv)
            ;

            llFotos.addView(iv);

        }
    }

    @OnActivityResult(Constants.COD_FOTO_CAMERA)
    void tookPhoto(int resultCode) {
        // Only the result code is checked, because the photo is already at pathPhoto.
        if (resultCode == RESULT_OK) {
            // Asks the media scanner to scan the new photo so it appears in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(pathPhoto))));


            ImageView iv = new ImageView(getBaseContext());

            iv.setAdjustViewBounds(true);
            iv.setPadding(2, 2, 2, 2);
            iv.setLayoutParams(fotoModel.getLayoutParams());
            iv.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(pathPhoto)
                    .asBitmap()
                    .fitCenter()
                    .into(iv)
            ;

            // The same path goes to both lists, just as in pickImgGaleria.
            imgUri.add(Uri.fromFile(new File(pathPhoto)));
            imgUriPaths.add(pathPhoto);

            llFotos.addView(iv);
        }
    }


    /**
     * Adapter for the subject spinner. The closed spinner uses the default ArrayAdapter view,
     * coloured by the selection listener, while drop-down rows are drawn from opcoes in black with
     * padding.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        Context context;
        /**
         * Copy of the options array, used by getDropDownView to look up each row's text.
         */
        ArrayList<String> opcoes = new ArrayList<>();

        public SpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            this.context = context;
            for (int i = 0; i < objects.length; i++) {
                opcoes.add(objects[i]);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused; otherwise one is inflated from item_spinner, whose root
            // must be a TextView for the cast below.
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.item_spinner, parent, false);
            }
            String opcao = opcoes.get(position);
            if (opcao != null) {
                TextView opcaoText = (TextView) row;
                opcaoText.setText(opcao);
                opcaoText.setTextColor(getResources().getColor(R.color.black));
                opcaoText.setPadding(10, 10, 10, 10);
            }
            return row;
        }
    }

}
