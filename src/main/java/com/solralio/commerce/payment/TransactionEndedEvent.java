/*
 * Transaction event whose type is fixed to TRANSACTION_ENDED and which adds a TransactionResult
 * outcome to the base event. When parceled, the enum is written after all base-class fields and
 * read back in the same position.
 */
package com.solralio.commerce.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.solralio.utilities.BaseParcel;
import com.solralio.utilities.ConversionUtility;

public class TransactionEndedEvent extends TransactionEvent
{
    public static final Parcelable.Creator<TransactionEndedEvent> CREATOR =
                new BaseParcel.ParcelCreator<TransactionEndedEvent>();

    private TransactionResult mResult;

    protected TransactionEndedEvent(String id, int result, String localizedMessage, TransactionResult transactionResult)
    {
        // The event type is always TRANSACTION_ENDED, whatever the caller passes as the result
        // code.
        super(id, result, TRANSACTION_ENDED, localizedMessage);
        mResult = transactionResult;
    }

    public TransactionEndedEvent(Parcel p, int recommendedParcelVersion) {
        super(p, recommendedParcelVersion);
        // Must run after the base constructor so the parcel cursor sits just past the base fields,
        // where writeToParcel placed the enum.
        mResult = ConversionUtility.readEnumFromParcel(p, TransactionResult.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ConversionUtility.writeEnumToParcel(dest, mResult);
    }

    public enum TransactionResult
    {
        SUCCESS,
        CANCELLED,
        FAILED
    }

    public TransactionResult getTransactionResult(){
        return mResult;
    }

    /**
     * Package-private, so code outside the package can only read the outcome.
     */
    void setResult(TransactionResult result) {
        mResult = result;
    }

    @Override
    public String getType() {
        return super.getType();
    }
}
