package pictrue.edit.editor.entity;

/**
 * Posted when an edited picture has been saved.
 */
public class RefreshWorkEvent {
}
