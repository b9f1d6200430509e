package pictrue.edit.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pictrue.edit.editor.adapter.CoverAdapter;

/**
 * A horizontal list of covers.
 */
public class RecyclerCoverFlow extends RecyclerView {

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    // Makes the covers repeat both ways, starting at the first one
    public void setLoop() {
        CoverAdapter adapter = (CoverAdapter) getAdapter();
        adapter.loop = true;
        adapter.notifyDataSetChanged();
        int count = adapter.getData().size();
        scrollToPosition(Integer.MAX_VALUE / 2 / count * count);
    }
}
