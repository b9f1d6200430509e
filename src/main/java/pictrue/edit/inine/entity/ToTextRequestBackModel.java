/*
 * Holds the parsed reply to submitting a task: Response carries a request id, an Error block with
 * code and message, and a Data block whose single field is TaskId.
 */
package pictrue.edit.inine.entity;

public class ToTextRequestBackModel {
    /**
     * Null until set, so read Data and Error only after checking it.
     */
    private ResponseModel Response;

    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel response) {
        Response = response;
    }

    public static class ResponseModel {
        private DataModel Data;
        private String RequestId;
        private ErrorModel Error;

        public DataModel getData() {
            return Data;
        }

        public ErrorModel getError() {
            return Error;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setData(DataModel Data) {
            this.Data = Data;
        }

        public void setError(ErrorModel error) {
            Error = error;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        /**
         * Has the same shape as the error block of the query reply but is a separate type, so the
         * two cannot be passed for one another.
         */
        public static class ErrorModel {
            private String Code;
            private String Message;

            public String getCode() {
                return Code;
            }

            public String getMessage() {
                return Message;
            }

            public void setCode(String code) {
                Code = code;
            }

            public void setMessage(String message) {
                Message = message;
            }
        }

        public static class DataModel {
            /**
             * A primitive long, so an absent value reads as 0.
             */
            private long TaskId;

            public long getTaskId() {
                return TaskId;
            }

            public void setTaskId(long TaskId) {
                this.TaskId = TaskId;
            }
        }
    }
}
