/*
 * Runs the graffiti screen on PsBaseActivity: a GraffitiView over the picture takes strokes in the
 * pen or eraser mode. A single click listener switches the mode, the selected state and the seek
 * bar, and the seek bar then sets the width of whichever tool is selected. The colour row sets the
 * pen colour, and edited() lays the drawing over the shown picture.
 */
package pictrue.edit.editor.activty;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.widget.GraffitiView;

import pictrue.edit.editor.adapter.TextColorAdapter;
import pictrue.edit.editor.utils.BitmapUtils;
import pictrue.edit.inine.R;

/**
 * Graffiti screen: draws on the picture in the chosen colour and width, or erases; ✓ saves the picture with the
 * drawing.
 */
public final class PsGraffitiActivity extends PsBaseActivity {

    public static final Launcher Companion = new Launcher(PsGraffitiActivity.class);

    public PsGraffitiActivity() {
        super("涂鸦", R.id.ll_graffiti);
    }

    @Override
    protected RecyclerView.Adapter<?> initTools() {
        GraffitiView graffiti = findViewById(R.id.graffiti_view);
        View pen = findViewById(R.id.qib_graffiti);
        View eraser = findViewById(R.id.qib_graffiti_eraser);
        SeekBar size = findViewById(R.id.sb_graffiti_size);
        // This screen draws on the shared layout's graffiti view, so it is made visible here.
        graffiti.setVisibility(View.VISIBLE);
        // The pen starts selected, so until the eraser is tapped the seek bar changes the pen
        // width.
        pen.setSelected(true);
        View.OnClickListener tool = v -> {
            graffiti.setEraser(v == eraser);
            pen.setSelected(v == pen);
            eraser.setSelected(v == eraser);
            // The seek bar holds the width less 5
            size.setProgress((int) (v == eraser ? graffiti.getEraserWidth() : graffiti.getGraffitiWidth()) - 5);
        };
        pen.setOnClickListener(tool);
        eraser.setOnClickListener(tool);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The eraser's selected flag chooses which width changes; for example, progress 10
                // sets a width of 15.
                if (eraser.isSelected()) {
                    graffiti.setEraserWidth(progress + 5f);
                } else {
                    graffiti.setGraffitiWidth(progress + 5f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        TextColorAdapter colors = new TextColorAdapter();
        colors.setOnItemClickListener((adapter, view, position) -> {
            // The colour is applied even when the item is already checked, because the result of
            // updateCheck is ignored here.
            colors.updateCheck(position);
            graffiti.setColor(colors.getItem(position));
        });
        return colors;
    }

    @Override
    protected Bitmap edited() {
        // The drawing's bitmap is merged over the shown picture, so ✓ saves both together.
        return BitmapUtils.mergeBitmap(super.edited(), ((GraffitiView) findViewById(R.id.graffiti_view)).getPaintBit());
    }
}
