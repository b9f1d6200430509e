package pictrue.edit.inine.entity;

/**
 * A language as the translation service names it (code) and as the user sees it (title).
 */
public class LanguageModel {
    private final String code;
    private final String title;

    public LanguageModel(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
