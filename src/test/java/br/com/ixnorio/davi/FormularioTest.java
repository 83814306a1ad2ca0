/*
 * Tests the contact form: opening it from the main screen, each validation message, photo previews
 * from the gallery and the camera, and mailing a valid form. Before each test a GreenMail SMTP
 * server starts on a fixed port, that port goes into the mail.smtp.port system property that Mail
 * copies, a temporary photo file is written, and MediaStoreProvider is registered under the media
 * store's authority so gallery URIs resolve to that file. After each test the server stops and the
 * property is cleared.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.ixnorio.davi.Activities.FormularioActivity_;
import br.com.ixnorio.davi.Activities.MainActivity_;
import br.com.ixnorio.davi.Utils.Constants;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Address;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sends to a GreenMail SMTP server run in this test; the gallery's media store is a provider here.
 */
public class FormularioTest extends AppTestBase {

    /**
     * Used by both the system property and the GreenMail setup, so both name the same port.
     */
    static final String SMTP_PORT = "3125";
    GreenMail smtp;
    File photo;

    /**
     * Answers a media-store query for the DATA column with the path of the test's photo.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it is set before registration so
         * queries see the current test's file.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection: any query yields one row with the photo
            // path, which getRealPathFromURI reads from the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The platform asks the media store to scan a file handed to the camera.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Hands back a fixed media URI for the scanned file.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert yields null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startSmtp() throws IOException {
        // Set before any send, so Mail's copy of the mail.* properties replaces its default port
        // 465 with this one.
        System.setProperty("mail.smtp.port", SMTP_PORT);
        smtp = new GreenMail(new ServerSetup(Integer.parseInt(SMTP_PORT), "localhost", "smtp"));
        // Adds the mailbox and the login the server will accept.
        smtp.setUser("app.mailer@mail.example", "app.mailer@mail.example", "PLACEHOLDER_PASSWORD");
        smtp.start();
        photo = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        MediaStoreProvider.path = photo.getPath();
        // Queries that the app's content resolver makes on media URIs now reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void stopSmtp() {
        smtp.stop();
        // Cleared so that later tests fall back to Mail's default port.
        System.clearProperty("mail.smtp.port");
    }

    /**
     * Phone and address are fixed; assunto is a spinner position, and 0 is the choice that gives
     * msg_assunto_vazio below. Clicking send and then idling lets the toast appear.
     */
    static void fill(Activity form, String nome, String email, int assunto, String texto) {
        ((EditText) form.findViewById(R.id.formNome)).setText(nome);
        ((EditText) form.findViewById(R.id.formEmail)).setText(email);
        ((EditText) form.findViewById(R.id.formTel)).setText("81 99999-0000");
        ((EditText) form.findViewById(R.id.formEndereco)).setText("Rua do Sol, 10");
        ((Spinner) form.findViewById(R.id.spinnerAssunto)).setSelection(assunto);
        ((EditText) form.findViewById(R.id.formTexto)).setText(texto);
        form.findViewById(R.id.btnEnviar).performClick();
        idle();
    }

    static Intent pickPhoto(Activity form, int option) {
        form.findViewById(R.id.btnFoto).performClick();
        // The choices must be the strings of R.array.opcoesFoto, in order; option 0 is the gallery
        // pick and option 1 the camera.
        assertEquals(Arrays.asList(form.getResources().getStringArray(R.array.opcoesFoto)),
                Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    @Test
    public void contactButtonOutsideTheTourOpensTheForm() {
        MainActivity_ activity = start();
        // A down event on the tab strip comes between the two clicks, and the first activity
        // started must be the form.
        activity.findViewById(R.id.btnFale).performClick();
        touch(activity.findViewById(R.id.viewPagerTab));
        activity.findViewById(R.id.btnFale).performClick();
        assertEquals(FormularioActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCheckShowsItsOwnMessageAndSendsNothing() {
        Activity form = Robolectric.setupActivity(FormularioActivity_.class);
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network even a valid form only shows msg_connect_fail; the saved network
        // info is then restored so the field checks can run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(form, "Ana", "ana@mail.example", 1, "Olá");
        assertEquals(form.getString(R.string.msg_connect_fail), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Each row breaks one field, e.g. "ana.mail.example" has no @ and must give
        // msg_email_invalido; each fill sets every field again, so no error carries into the next
        // case.
        Object[][] cases = {{"", "ana@mail.example", 1, "Olá", R.string.msg_nome_vazio},
                {"Ana", "", 1, "Olá", R.string.msg_email_vazio},
                {"Ana", "ana.mail.example", 1, "Olá", R.string.msg_email_invalido},
                {"Ana", "ana@mail.example", 0, "Olá", R.string.msg_assunto_vazio},
                {"Ana", "ana@mail.example", 1, "", R.string.msg_texto_vazio}};
        for (Object[] c : cases) {
            fill(form, (String) c[0], (String) c[1], (Integer) c[2], (String) c[3]);
            assertEquals(form.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
        }
        // None of the attempts reached the server.
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void photosFromTheGalleryAndTheCameraAreAddedAsPreviews() throws IOException {
        Activity form = Robolectric.setupActivity(FormularioActivity_.class);
        LinearLayout previews = (LinearLayout) form.findViewById(R.id.llFotos);

        Intent pick = pickPhoto(form, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result's URI resolves through MediaStoreProvider to the temporary photo,
        // giving the first preview.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(1, previews.getChildCount());

        Intent capture = pickPhoto(form, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera returns no data intent, yet a second preview appears.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(2, previews.getChildCount());

        // Recreated, as on rotation, while the camera is open: the photo still comes back.
        ActivityController<FormularioActivity_> controller = Robolectric.buildActivity(FormularioActivity_.class).setup();
        pickPhoto(controller.get(), 1);
        controller.recreate();
        // The recreated instance has no record of starting the camera, so the result is delivered
        // directly with the camera request code.
        shadowOf(controller.get()).callOnActivityResult(Constants.COD_FOTO_CAMERA, Activity.RESULT_OK, null);
        assertEquals(1, ((LinearLayout) controller.get().findViewById(R.id.llFotos)).getChildCount());
    }

    @Test
    public void aValidFormIsMailedWithItsPhotoAndAFailureIsReported() throws Exception {
        Activity form = Robolectric.setupActivity(FormularioActivity_.class);
        shadowOf(form).receiveResult(pickPhoto(form, 0), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        fill(form, "Ana", "ana@mail.example", 2, "Gostaria de uma entrevista.");
        // Sending runs off the main thread, so the test waits for the success toast.
        waitUntil(() -> form.getString(R.string.msg_email_enviado).equals(ShadowToast.getTextOfLatestToast()));

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(2, received.length);
        MimeMessage message = received[0];
        String[] to = new String[message.getAllRecipients().length];
        for (int i = 0; i < to.length; i++) {
            to[i] = message.getAllRecipients()[i].toString();
        }
        // The recipients header lists every address of R.array.emailsContato, in order.
        assertEquals(Arrays.asList(form.getResources().getStringArray(R.array.emailsContato)), Arrays.asList(to));
        assertEquals("Imprensa", message.getSubject());
        Address from = message.getFrom()[0];
        // The sender is the address typed into the form, not the login account.
        assertEquals("ana@mail.example", from.toString());
        // Parsed from the data source: the app's javax.mail handlers sit on the same class path.
        MimeMultipart parts = new MimeMultipart(message.getDataHandler().getDataSource());
        // The first part is the text: SMTP transfer uses CRLF line ends, so these are turned back
        // into \n before comparing, and a Scanner with the \A delimiter reads the whole stream.
        assertEquals("Nome: Ana\nEmail: ana@mail.example\nTelefone: 81 99999-0000\nEndereço: Rua do Sol, 10\n\n"
                + "Gostaria de uma entrevista.", new java.util.Scanner(parts.getBodyPart(0).getInputStream(), "UTF-8")
                .useDelimiter("\\A").next().replace("\r\n", "\n"));
        // The second part is the photo, named after the temporary file.
        assertEquals(photo.getName(), parts.getBodyPart(1).getFileName());

        smtp.stop();
        // With the server stopped, the next send fails and the failure toast is expected.
        fill(form, "Ana", "ana@mail.example", 2, "De novo.");
        waitUntil(() -> form.getString(R.string.msg_email_n_enviado).equals(ShadowToast.getTextOfLatestToast()));
    }
}
