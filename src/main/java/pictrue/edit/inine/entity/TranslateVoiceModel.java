/*
 * List item holding a text and its translation, tagged with a view type that is fixed at
 * construction and can be changed later.
 */
package pictrue.edit.inine.entity;

public class TranslateVoiceModel {

    private String content;
    private String translation;
    /**
     * Set through the constructor, while content and translation start null.
     */
    private int viewType;

    public TranslateVoiceModel(int viewType) {
        this.viewType = viewType;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }

    public int getViewType() {
        return viewType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
