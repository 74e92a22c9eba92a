// Stand-in for in.myinnos's alphabets index fast-scroll RecyclerView (served by no registry here):
// a RecyclerView that draws its adapter's sections (a SectionIndexer) as an index bar down its right
// edge; touching a letter scrolls to that section and shows it large in the middle while held.
// Only the members the app calls.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int indexTextSize = 12;
    private int indexTextColor = Color.DKGRAY;
    private int indexHighLightColor = Color.BLUE;
    private boolean highLightVisible;
    private int indexBarColor = Color.TRANSPARENT;
    private int indexBarCornerRadius;
    private float indexBarAlpha = 1f;
    private boolean indexBarVisible = true;
    private boolean strokeVisible;
    private int strokeWidth = 1;
    private int strokeColor = Color.LTGRAY;
    private int previewPadding;
    private int previewTextSize = 40;
    private int previewColor = Color.DKGRAY;
    private int previewTextColor = Color.WHITE;
    private float previewAlpha = 0.7f;
    private int currentSection = -1;
    private boolean touching;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * This stub hands the attributes only to RecyclerView and reads none of the index bar's own
     * XML attributes (such as setIndexTextSize), unlike the library, which applies them from the
     * layout; here the bar's look comes only from the field defaults and the setters.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof SectionIndexer)) return null;
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private RectF barRect(int count) {
        float width = (indexTextSize + 8) * density;
        float height = count * (indexTextSize + 6) * density;
        float top = Math.max(0, (getHeight() - height) / 2);
        return new RectF(getWidth() - width, top, getWidth(), Math.min(getHeight(), top + height));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (!indexBarVisible || sections == null) return;
        RectF bar = barRect(sections.length);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indexBarColor);
        paint.setAlpha((int) (255 * indexBarAlpha));
        canvas.drawRoundRect(bar, indexBarCornerRadius * density, indexBarCornerRadius * density, paint);
        if (strokeVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * density);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(bar, indexBarCornerRadius * density, indexBarCornerRadius * density, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setTextSize(indexTextSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float step = bar.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(highLightVisible && i == currentSection ? indexHighLightColor : indexTextColor);
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + step * i + step * 0.75f, paint);
        }
        if (touching && currentSection >= 0 && currentSection < sections.length) {
            float size = (previewTextSize + previewPadding * 2) * density;
            RectF preview = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                    (getWidth() + size) / 2, (getHeight() + size) / 2);
            paint.setColor(previewColor);
            paint.setAlpha((int) (255 * previewAlpha));
            canvas.drawRoundRect(preview, 8 * density, 8 * density, paint);
            paint.setColor(previewTextColor);
            paint.setTextSize(previewTextSize * density);
            canvas.drawText(String.valueOf(sections[currentSection]), preview.centerX(),
                    preview.centerY() + previewTextSize * density / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (indexBarVisible && sections != null) {
            RectF bar = barRect(sections.length);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && bar.contains(e.getX(), e.getY())) {
                touching = true;
            }
            if (touching) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                } else {
                    int section = (int) ((e.getY() - bar.top) / (bar.height() / sections.length));
                    section = Math.max(0, Math.min(sections.length - 1, section));
                    if (section != currentSection) {
                        currentSection = section;
                        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
                        if (getLayoutManager() instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                        } else {
                            scrollToPosition(position);
                        }
                    }
                }
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    public void setIndexTextSize(int size) { indexTextSize = size; invalidate(); }

    public void setIndexBarTextColor(int colorRes) { indexTextColor = ContextCompat.getColor(getContext(), colorRes); invalidate(); }

    public void setIndexBarColor(int colorRes) { indexBarColor = ContextCompat.getColor(getContext(), colorRes); invalidate(); }

    public void setIndexBarCornerRadius(int radius) { indexBarCornerRadius = radius; invalidate(); }

    public void setIndexBarTransparentValue(float alpha) { indexBarAlpha = alpha; invalidate(); }

    public void setIndexBarVisibility(boolean visible) { indexBarVisible = visible; invalidate(); }

    public void setIndexBarStrokeVisibility(boolean visible) { strokeVisible = visible; invalidate(); }

    public void setIndexBarStrokeWidth(int width) { strokeWidth = width; invalidate(); }

    public void setIndexBarStrokeColor(String color) { strokeColor = Color.parseColor(color); invalidate(); }

    public void setIndexbarHighLightTextColor(int colorRes) { indexHighLightColor = ContextCompat.getColor(getContext(), colorRes); invalidate(); }

    public void setIndexBarHighLightTextVisibility(boolean visible) { highLightVisible = visible; invalidate(); }

    public void setPreviewPadding(int padding) { previewPadding = padding; }

    public void setPreviewTextSize(int size) { previewTextSize = size; }

    public void setPreviewColor(int colorRes) { previewColor = ContextCompat.getColor(getContext(), colorRes); }

    public void setPreviewTextColor(int colorRes) { previewTextColor = ContextCompat.getColor(getContext(), colorRes); }

    public void setPreviewTransparentValue(float alpha) { previewAlpha = alpha; }
}
