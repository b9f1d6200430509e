package pictrue.edit.editor.activty;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.StickerUtils;
import com.zero.magicshow.stickers.TextSticker;

import pictrue.edit.editor.adapter.TextColorAdapter;
import pictrue.edit.editor.utils.BitmapUtils;
import pictrue.edit.inine.R;

/**
 * Text screen: the text typed is added to the picture in the chosen colour, where it can be moved; ✓ saves the
 * picture with the text.
 */
public final class PsTxtActivity extends PsBaseActivity {

    public static final Launcher Companion = new Launcher(PsTxtActivity.class);

    public PsTxtActivity() {
        super("文字", R.id.ll_txt);
    }

    @Override
    protected RecyclerView.Adapter<?> initTools() {
        StickerView stickers = findViewById(R.id.sticker_view);
        TextView content = findViewById(R.id.et_content);
        TextColorAdapter colors = new TextColorAdapter();
        colors.setOnItemClickListener((adapter, view, position) -> {
            colors.updateCheck(position);
            // The colour goes to the selected text too
            if (stickers.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) stickers.getCurrentSticker()).setColor(colors.getItem(position));
            }
        });
        findViewById(R.id.qib_txt_done).setOnClickListener(v -> {
            if (content.length() > 0) {
                StickerUtils.addTextSticker(stickers, content.getText().toString(), colors.getBaseCheckData(), Typeface.DEFAULT, 255);
                content.setText("");
            }
        });
        return colors;
    }

    @Override
    protected Bitmap edited() {
        StickerView stickers = findViewById(R.id.sticker_view);
        // Locked, the selected text shows no border
        stickers.setLocked(true);
        return BitmapUtils.mergeBitmap(super.edited(), stickers.createBitmap());
    }
}
