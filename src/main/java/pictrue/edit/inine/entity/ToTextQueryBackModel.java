/*
 * Holds the parsed reply to a task query in nested levels. Response carries a request id, a Data
 * block and an Error block. Data has a status, result text, task id and error message, and Error
 * has a code and message. There are only getters and setters, so every field is null or zero until
 * it is set.
 */
package pictrue.edit.inine.entity;

public class ToTextQueryBackModel {
    /**
     * Null until set, so callers must check it before reading Data or Error.
     */
    private ResponseModel Response;

    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel Response) {
        this.Response = Response;
    }

    public static class ResponseModel {
        private DataModel Data;
        private String RequestId;
        /**
         * Error and Data are independent fields, and nothing here forces only one of them to be
         * set, so a reader checks both.
         */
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
             * Status and TaskId are primitives, so a missing value reads as 0 rather than null.
             */
            private int Status;
            private String Result;
            private long TaskId;
            private String ErrorMsg;

            public String getErrorMsg() {
                return ErrorMsg;
            }

            public String getResult() {
                return Result;
            }

            public int getStatus() {
                return Status;
            }

            public long getTaskId() {
                return TaskId;
            }

            public void setErrorMsg(String ErrorMsg) {
                this.ErrorMsg = ErrorMsg;
            }

            public void setResult(String Result) {
                this.Result = Result;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setTaskId(long TaskId) {
                this.TaskId = TaskId;
            }
        }
    }
}
