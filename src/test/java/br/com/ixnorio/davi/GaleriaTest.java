/*
 * Tests the media tab, pager position 4, and the photo viewer against the local HTTP server: the
 * grid and its social buttons, the generated Graph client's raw reply, and the viewer's paging,
 * captions, save, share and close. The viewer is built separately from the intent that the grid
 * tap recorded, because Robolectric records started activities without launching them.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.ixnorio.davi.Activities.DialogActivity_;
import br.com.ixnorio.davi.Utils.FaceRestClient_;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs against the blog and Graph stand-in (stubs/server.js), reached as the HTTP proxy.
 */
public class GaleriaTest extends AppTestBase {

    @Test
    public void mediaGridShowsThePhotosAndTheSocialButtonsOpenTheirPages() {
        Activity activity = startOnTab(4);
        // Six photos are expected in the grid.
        NoticiasTest.loaded(activity, R.id.gridviewFotos, 6);
        // Each pair links a button to the string resource holding the page it must open.
        int[][] buttons = {{R.id.facebook, R.string.url_facebook}, {R.id.twitter, R.string.url_twitter},
                {R.id.instagram, R.string.url_instagram}, {R.id.youtube, R.string.url_youtube}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
            // Taking the next started intent consumes it, so each iteration sees only its own
            // click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(activity.getString(button[1])), intent.getData());
        }
    }

    @Test
    public void rawPhotosCallReturnsTheGraphReplyAsText() {
        Context context = RuntimeEnvironment.getApplication();
        // The root URL comes from R.string.root_url_facebook, and the call returns the reply on
        // the test thread.
        FaceRestClient_ client = new FaceRestClient_(context);
        client.setRootUrl(context.getString(R.string.root_url_facebook));
        String photos = client.getPhotos();
        // The reply is checked as raw JSON text: a caption and an image file name must both
        // appear.
        assertTrue(photos, photos.contains("\"name\":\"Com a banda\"") && photos.contains("cor09.png"));
    }

    @Test
    public void photoViewerOpensAtTheTappedPhotoAndSavesSharesAndCloses() {
        Activity activity = startOnTab(4);
        NoticiasTest.loaded(activity, R.id.gridviewFotos, 6).performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // AndroidAnnotations starts the viewer for a result of -1, which the host may record.
        }
        final Activity viewer = Robolectric.buildActivity(DialogActivity_.class, intent).setup().get();
        idle();

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Tapping the third cell opens the viewer at index 2.
        assertEquals(2, pager.getCurrentItem());
        View named = (View) pager.getAdapter().instantiateItem(pager, 2);
        // A named photo shows its caption, followed by a newline, over a visible gradient; page 3
        // has no caption, so its gradient is gone.
        assertNotNull(find(named, "Com a banda\n"));
        assertEquals(View.VISIBLE, named.findViewById(R.id.gradient_foto).getVisibility());
        View unnamed = (View) pager.getAdapter().instantiateItem(pager, 3);
        assertEquals(View.GONE, unnamed.findViewById(R.id.gradient_foto).getVisibility());

        viewer.findViewById(R.id.save).performClick();
        DownloadManager downloads = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        // Saving queues exactly one download, for the photo's source URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("http://graph.facebook.com/photos/cor09.png"),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        viewer.findViewById(R.id.share).performClick();
        // The chooser starts only after background work, so the test polls for it.
        waitUntil(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The stream extra points to a local file that must not be empty.
        final File photo = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(photo.length() > 0);
        shadowOf(viewer).receiveResult(chooser, Activity.RESULT_OK, null);
        // Once the chooser returns, the temporary file is deleted, and the test waits for that.
        waitUntil(() -> !photo.exists());

        viewer.findViewById(R.id.close).performClick();
        assertTrue(viewer.isFinishing());
    }
}
