/*
 * Runs the filter screen on PsBaseActivity: the row lists FilterAdapter's filters, a tap applies
 * the tapped filter to the MagicImageView, and 原图 clears it. The base class's ✓ saves whatever
 * that view shows.
 */
package pictrue.edit.editor.activty;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.core.widget.MagicImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;
import pictrue.edit.editor.adapter.FilterAdapter;
import pictrue.edit.inine.R;

/**
 * Filter screen: shows the picture through the filter picked from the row, 原图 takes it off; ✓ saves the
 * filtered picture.
 */
public final class PsFilterActivity extends PsBaseActivity {

    public static final Launcher Companion = new Launcher(PsFilterActivity.class);

    public PsFilterActivity() {
        // The base class makes tv_original visible, so 原图 is the tool this screen shows above the
        // row.
        super("滤镜", R.id.tv_original);
    }

    @Override
    protected RecyclerView.Adapter<?> initTools() {
        MagicImageView magic = findViewById(R.id.magic_image);
        FilterAdapter filters = new FilterAdapter();
        filters.setOnItemClickListener((adapter, view, position) -> {
            // updateCheck returns false when the tapped filter is already checked, so tapping it
            // again does not apply the same filter twice.
            if (filters.updateCheck(position)) {
                magic.setFilter(filters.getItem(position));
            }
        });
        findViewById(R.id.tv_original).setOnClickListener(v -> {
            magic.setFilter(MagicFilterType.NONE);
            // Setting the check to -1 leaves no item opaque, so the row matches the unfiltered
            // picture.
            filters.updateCheck(-1);
        });
        return filters;
    }
}
