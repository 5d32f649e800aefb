/*
 * Describes a transaction search that crosses process boundaries as a parcel: time and payment-id
 * bounds, explicit payment ids or payments, fields to retrieve, offline status, shift, user,
 * result limit and a last-transaction flag. Every instance built in code gets a random UUID as its
 * final query id, and the parcel carries that id, so results can be matched back to their query.
 * The list members are created once and only grow or shrink through the add, set and remove
 * methods. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.solralio.commerce.payment.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.commerce.entities.Payment;
import com.solralio.utilities.BaseParcel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class TransactionQuery extends BaseParcel {

    public static final Parcelable.Creator<TransactionQuery> CREATOR = new ParcelCreator();

    public static final String TRANSACTION_QUERY_BY_PAYMENT_CAPABILITY = "TRANSACTION_QUERY_BY_PAYMENT_CAPABILITY";
    public static final String TRANSACTION_QUERY_FILTER_FIELDS_CAPABILITY = "TRANSACTION_QUERY_FILTER_FIELDS_CAPABILITY";
    public static final String TRANSACTION_QUERY_PAYMENT_ID_BOUNDS_CAPABILITY = "TRANSACTION_QUERY_PAYMENT_ID_BOUNDS_CAPABILITY";

    public static final String TRANSACTION_STATUS_OFFLINE_APPROVED_ONLINE = "TRANSACTION_STATUS_OFFLINE_APPROVED_ONLINE";
    public static final String TRANSACTION_STATUS_OFFLINE_DECLINED_ONLINE = "TRANSACTION_STATUS_OFFLINE_DECLINED_ONLINE";
    public static final String TRANSACTION_STATUS_OFFLINE_IN_PROCESS = "TRANSACTION_STATUS_OFFLINE_IN_PROCESS";
    public static final String TRANSACTION_STATUS_OFFLINE_PROCESS_ERROR = "TRANSACTION_STATUS_OFFLINE_PROCESS_ERROR";
    public static final String TRANSACTION_STATUS_OFFLINE_QUEUED = "TRANSACTION_STATUS_OFFLINE_QUEUED";

    /**
     * Scalar fields keep Java defaults: times 0, limit 0, strings null, flags false; only the
     * lists are created, empty rather than null.
     */
    public TransactionQuery() {
        mQueryId = UUID.randomUUID().toString();
        mPaymentIds = new ArrayList<>();
        mPayments = new ArrayList<>();
        mFieldsToRetrieve = new ArrayList<>();
    }

    /**
     * Shortcut for an offline-status query: sets the offline flag and stores the status string as
     * given; nothing checks it against the TRANSACTION_STATUS_OFFLINE_* constants.
     */
    public TransactionQuery(String offlineStatus) {
        this();
        setOffline(true);
        setOfflineStatus(offlineStatus);
    }

    public TransactionQuery(boolean queryingLastTransaction) {
        this();
        setQueryingLastTransaction(queryingLastTransaction);
    }

    /**
     * Appends rather than replaces: calling it with [a] then [b] leaves [a, b], and duplicates are
     * kept; setPayments and setFieldsToRetrieve append the same way.
     */
    public void setPaymentIds(Collection<String> paymentIds){
        mPaymentIds.addAll(paymentIds);
    }

    public void removePaymentIds(Collection<String> paymentIds){
        mPaymentIds.removeAll(paymentIds);
    }

    public void addPaymentId(String paymentId){
        mPaymentIds.add(paymentId);
    }

    /**
     * Removes only the first equal id, whereas removePaymentIds drops every occurrence of each
     * given id; the payment removers behave alike.
     */
    public void removePaymentId(String paymentId){
        mPaymentIds.remove(paymentId);
    }

    public void setPayments(Collection<Payment> payments){
        mPayments.addAll(payments);
    }

    public void removePayments(Collection<Payment> payments){
        mPayments.removeAll(payments);
    }

    public void addPayment(Payment payment){
        mPayments.add(payment);
    }

    public void removePayment(Payment payment){
        mPayments.remove(payment);
    }

    public void setFieldsToRetrieve(Collection<String> fields){
        mFieldsToRetrieve.addAll(fields);
    }

    /**
     * Reads in the exact order writeToParcel writes; the id comes from the stream, so the copy
     * keeps the sender's query id instead of a new UUID.
     */
    public TransactionQuery(Parcel in, int version) {
        super(in, version);
        mQueryId = in.readString();
        setStartTime(in.readLong());
        setEndTime(in.readLong());
        setStartPaymentId(in.readString());
        setEndPaymentId(in.readString());
        mPaymentIds = in.createStringArrayList();
        mPayments =  in.createTypedArrayList(Payment.CREATOR);
        mFieldsToRetrieve = in.createStringArrayList();
        setOfflineStatus(in.readString());
        // Booleans travel as ints; only 1 reads back as true, so any other value gives false.
        setOffline(in.readInt()==1);
        setShiftId(in.readString());
        setUserId(in.readString());
        setLimit(in.readInt());
        setQueryingLastTransaction(in.readInt()==1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getQueryId());
        dest.writeLong(getStartTime());
        dest.writeLong(getEndTime());
        dest.writeString(getStartPaymentId());
        dest.writeString(getEndPaymentId());
        dest.writeStringList(getPaymentIds());
        dest.writeTypedList(getPayments());
        dest.writeStringList(getFieldsToRetrieve());
        dest.writeString(getOfflineStatus());
        dest.writeInt(isOffline() ? 1 : 0);
        dest.writeString(getShiftId());
        dest.writeString(getUserId());
        dest.writeInt(getLimit());
        dest.writeInt(isQueryingLastTransaction() ? 1 : 0);
    }

    public String getEndPaymentId() {
        return mEndPaymentId;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * The getters hand out the live lists, so changes made through them alter this query.
     */
    public ArrayList<String> getFieldsToRetrieve() {
        return mFieldsToRetrieve;
    }

    public int getLimit() {
        return mLimit;
    }

    public String getOfflineStatus() {
        return mOfflineStatus;
    }

    public ArrayList<String> getPaymentIds() {
        return mPaymentIds;
    }

    public ArrayList<Payment> getPayments() {
        return mPayments;
    }

    public String getQueryId() {
        return mQueryId;
    }

    public String getShiftId() {
        return mShiftId;
    }

    public String getStartPaymentId() {
        return mStartPaymentId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    public boolean isQueryingLastTransaction() {
        return mIsQueryingLastTransaction;
    }

    public void setEndPaymentId(String endPaymentId) {
        mEndPaymentId = endPaymentId;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setOffline(boolean offline) {
        mIsOffline = offline;
    }

    public void setOfflineStatus(String offlineStatus) {
        mOfflineStatus = offlineStatus;
    }

    public void setQueryingLastTransaction(boolean queryingLastTransaction) {
        mIsQueryingLastTransaction = queryingLastTransaction;
    }

    public void setShiftId(String shiftId) {
        mShiftId = shiftId;
    }

    public void setStartPaymentId(String startPaymentId) {
        mStartPaymentId = startPaymentId;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    private long mStartTime;
    private long mEndTime;
    private String mStartPaymentId;
    private String mEndPaymentId;
    /**
     * Final references, so the add and remove methods mutate these same lists; a copy read from a
     * parcel gets freshly created lists.
     */
    private final ArrayList<String> mPaymentIds;
    private final ArrayList<Payment> mPayments;
    private final ArrayList<String> mFieldsToRetrieve;
    private String mOfflineStatus;
    private boolean mIsOffline;
    private String mShiftId;
    private String mUserId;
    /**
     * Fixed at construction, with no setter.
     */
    private final String mQueryId;
    private int mLimit;
    private boolean mIsQueryingLastTransaction;

    private static final String TAG = "TransactionQuery";
}
