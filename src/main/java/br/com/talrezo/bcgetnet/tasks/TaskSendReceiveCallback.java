/*
 * Collects the pinpad's replies for one request so a caller thread can poll for them: the worker
 * thread in TaskSendReceive calls ack(), notification() and callback(), each of which updates the
 * shared Response and wakes any caller blocked in getResponse().
 */
package br.com.talrezo.bcgetnet.tasks;

public class TaskSendReceiveCallback implements TaskSendReceive.ITaskSendReceiveCallback {
    private Response mResponse;
    private byte[] mData;

    public TaskSendReceiveCallback(byte[] data) {
        mData = data;
        mResponse = new Response();
    }

    /**
     * Waits at most 100 ms or until a reply notifies, then returns the same Response object each
     * time, so callers must inspect its fields to see what has arrived.
     */
    public synchronized Response getResponse() {
        try {
            wait(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mResponse;
    }

    @Override
    public void callback(byte[] response, int status) {
        synchronized (this) {
            mResponse.setResponse(response);
            mResponse.setStatus(status);
            notify();
        }
    }

    @Override
    public void notification(String notification) {
        synchronized (this) {
            mResponse.setNotification(notification);
            notify();
        }
    }

    @Override
    public void ack() {
        synchronized (this) {
            mResponse.setAckReceived();
            notify();
        }
    }

    @Override
    public byte[] getData() {
        return mData;
    }

    public class Response {
        private int mStatus;
        private byte[] mResponse = null;
        private String mNotification = null;
        private boolean mAckReceived = false;

        /**
         * Chars 6 to 8 hold a three-digit decimal length and the text follows the nine-char
         * header; for example "005" gives 5 + 9 = 14 and so chars 9 to 13. Non-digits there throw
         * NumberFormatException.
         */
        public void setNotification(String data) {
            int notificationHeaderLength = 9;
            int notificationLength = Integer.parseInt(data.substring(6, 9)) + notificationHeaderLength;
            mNotification = data.substring(notificationHeaderLength, notificationLength);
        }

        public String getNotification() {
            return mNotification;
        }

        public byte[] getResponse() {
            return mResponse;
        }

        public int getStatus() {
            return mStatus;
        }

        public boolean getmAckReceived() {
            return  mAckReceived;
        }

        public void setAckReceived() {
            mAckReceived = true;
        }

        public void setResponse(byte[] response) {
            mResponse = response;
        }

        public void setStatus(int status) {
            mStatus = status;
        }
    }
}
