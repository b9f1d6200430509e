/*
 * Robolectric tests for the article screens: the home fragment, the MoreActivity list and
 * ArticleDetailActivity. Each test taps a view and checks which screen was started and with which
 * extras. home() places HomeFragment1 in a bare AppCompatActivity. click() and
 * assertRowOpensDetail() tap a view, drain the main looper and take the next started intent from
 * the shadow activity. Because getNextStartedActivity removes each intent as it reads it, every
 * tap must be checked before the next one.
 */
package pictrue.edit.inine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pictrue.edit.editor.activty.ArticleDetailActivity;
import pictrue.edit.inine.R;
import pictrue.edit.inine.activity.MoreActivity;
import pictrue.edit.inine.entity.DataModel;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Test
    public void homeListsAllArticlesAndRowOpensItsDetail() {
        Activity host = home();
        RecyclerView rv = host.findViewById(R.id.rv);
        // Row 2 must be laid out on screen, because findViewHolderForAdapterPosition gives null
        // for a row with no view holder.
        assertRowOpensDetail(host, rv, DataModel.getData4(), 2);
    }

    @Test
    public void homeIconsOpenFeaturedArticlesAndCardsOpenMore() {
        Activity host = home();
        // The icons, in this order, must open entries 0 to 3 of DataModel.getData3().
        int[] icons = {R.id.icon_tup1, R.id.icon_tup2, R.id.icon_tup3, R.id.icon_tup4};
        for (int i = 0; i < 4; i++) {
            assertDetail(click(host, icons[i]), DataModel.getData3().get(i));
        }
        // Each pair is a view id and the "clicks" extra MoreActivity must receive: img1 gives 1,
        // img2 gives 2 and more_btn gives 4.
        int[][] cards = {{R.id.img1, 1}, {R.id.img2, 2}, {R.id.more_btn, 4}};
        for (int[] card : cards) {
            Intent intent = click(host, card[0]);
            assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(card[1], intent.getIntExtra("clicks", -1));
        }
    }

    @Test
    public void moreListsTheChosenArticlesOpensOneAndBackCloses() {
        // Each case is a "clicks" value, the top bar title MoreActivity must show for it, and the
        // list its rows must match.
        Object[][] cases = {{1, "拍照技巧", DataModel.getData1()}, {2, "修图技巧", DataModel.getData2()}, {4, "全部文章", DataModel.getData4()}};
        for (Object[] c : cases) {
            Intent intent = new Intent().putExtra("clicks", (int) c[0]);
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
            assertEquals(c[1], title(more));
            // c[2] is an Object, so this cast to the list type is unchecked.
            assertRowOpensDetail(more, more.findViewById(R.id.rv), (List<DataModel>) c[2], 1);
            // The top bar's right button must finish the screen.
            more.findViewById(R.id.topbar_right_btn).performClick();
            assertTrue(more.isFinishing());
        }
    }

    @Test
    public void detailShowsTitleAndContentWithEmptyBannersAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 5 needs getData4() to hold at least six articles.
        DataModel model = DataModel.getData4().get(5);
        ArticleDetailActivity.start(host, model);
        // The intent that start() built is replayed to create the detail screen, so the model
        // reaches it through the same "model" extra the app uses.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(model.title, title(detail));
        // The article content is compared with the data of the WebView's last loadDataWithBaseURL
        // call, as recorded by its shadow.
        assertEquals(model.content, shadowOf(detail.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        // The two banner child counts are summed, so the check passes only when both banners are
        // empty.
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.bannerView)).getChildCount() + ((ViewGroup) detail.findViewById(R.id.bannerView2)).getChildCount());
        detail.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    private static Activity home() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment1()).commitNow();
        // Draining the main looper runs work posted while the fragment was added, before the test
        // looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static void assertRowOpensDetail(Activity activity, RecyclerView rv, List<DataModel> articles, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter must hold exactly as many rows as the expected list, not just show the
        // tapped row.
        assertEquals(articles.size(), rv.getAdapter().getItemCount());
        TextView rowTitle = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title);
        assertEquals(articles.get(row).title, rowTitle.getText().toString());
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap's result is read only after posted work has run. If nothing started,
        // assertDetail fails on a null intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertDetail(shadowOf(activity).getNextStartedActivity(), articles.get(row));
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This gives null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertDetail(Intent intent, DataModel article) {
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Only the titles are compared, because the extra comes back as a deserialized copy of the
        // model.
        assertEquals(article.title, ((DataModel) intent.getSerializableExtra("model")).title);
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTopBar().getTitleView().getText().toString();
    }
}
