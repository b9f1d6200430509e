package pictrue.edit.inine.entity;

import java.util.List;

/**
 * The flash recognizer's reply: code 0 and the recognised text in flash_result, or another code and a message.
 */
public class ToTextModel {
    private int code;
    private String message;
    private List<FlashResult> flash_result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<FlashResult> getFlash_result() {
        return flash_result;
    }

    public static class FlashResult {
        private String text;

        public String getText() {
            return text;
        }
    }
}
