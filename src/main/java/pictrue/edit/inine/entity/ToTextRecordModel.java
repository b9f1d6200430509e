/*
 * Row model persisted through LitePal that ties a task id and status to a local path, a url and
 * recognised text, through final getters and setters.
 */
package pictrue.edit.inine.entity;

import org.litepal.crud.LitePalSupport;

public final class ToTextRecordModel extends LitePalSupport {
    private long taskId;
    /**
     * LitePal fills a field named id with the row's generated key when the record is saved.
     */
    private long id;
    private int status;
    /**
     * The three strings start empty rather than null, though the setters accept null.
     */
    private String path = "";
    private String url = "";
    private String text = "";

    public final long getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
