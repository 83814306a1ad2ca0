/*
 * Shows one news item received as an intent extra: its title, its HTML body with inline image tags
 * removed, and a header image loaded with Glide. After the views are bound, init calls setToolbar,
 * which registers the activity as the scroll view's callback listener and reads the parallax
 * height. From then on, each scroll calls onScrollChanged, which fades the toolbar background in
 * over the first mParallaxImageHeight pixels and shifts the image down by half the scroll.
 * onRestoreInstanceState reapplies both effects for a restored scroll position.
 */
package br.com.ixnorio.davi.Activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.davi.Models.ItemNoticia;
import br.com.ixnorio.davi.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EActivity(R.layout.activity_detalhe_noticia)
public class DetalhesNoticiaActivity extends ActionBarActivity implements ObservableScrollViewCallbacks {

    /**
     * Parallax header height in pixels, read in setToolbar and used as the divisor in
     * onScrollChanged.
     */
    private int mParallaxImageHeight;

    @Extra
    ItemNoticia noticia;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView noticiaTitle;
    @ViewById
    ImageView noticiaImage;
    @ViewById
    TextView noticiaText;
    @ViewById
    ObservableScrollView scrollview;

    String noticiaActivityTitle;
    private String textoSemImg;

    @AfterViews
    public void init() {

        setToolbar();

        // The lazy pattern removes each img tag that ends in "/>", so Html.fromHtml renders no
        // inline images; for example "<p>a<img src=x /></p>" becomes "<p>a</p>". Since "." does
        // not match line breaks, a tag that spans lines is kept.
        textoSemImg = noticia.getTexto().replaceAll("<img.*?\\/>", "");

        noticiaTitle.setText(noticia.getTitulo());
        noticiaText.setText(Html.fromHtml(textoSemImg));

        Log.d("APP_SAMPLE_ARTIST", "TEXTO = " + noticia.getTexto() + "\n" +
                "HTML = " + Html.fromHtml(noticia.getTexto()) + "\n" +
                "SEM IMG = " + textoSemImg);

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, and
        // centerCrop fills the image view.
        Glide.with(this)
                .load(noticia.getImagemUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(noticiaImage)
        ;
    }

    public void setToolbar() {
        toolbar.setTitle(noticiaActivityTitle);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar starts fully transparent over the image, which is what onScrollChanged gives
        // at scrollY 0.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.basecolor_darker)));
        scrollview.setScrollViewCallbacks(this);
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored scroll view can sit at a non-zero offset without firing a scroll event, so
        // the toolbar alpha and image offset are recomputed directly.
        onScrollChanged(scrollview.getCurrentScrollY(), false, false);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.basecolor_darker);
        // Alpha is clamped to 0..1 for non-negative scrollY: with a height of 300, scrollY 0 gives
        // 1 - 300/300 = 0, scrollY 150 gives 0.5, and any scrollY of 300 or more gives 1.
        float alpha = 1 - (float) Math.max(0, mParallaxImageHeight - scrollY) / mParallaxImageHeight;
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division, so scrollY 101 moves the image 50 px, and the image appears to scroll
        // at half speed.
        ViewHelper.setTranslationY(noticiaImage, scrollY / 2);
    }
}
