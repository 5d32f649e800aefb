/*
 * Turns numeric status codes from the pinpad layer into typed exceptions. set() inspects a code
 * and returns quietly for the few codes treated as success; otherwise it throws the exception
 * bound to that code, or a plain instance of this class. Each instance carries the code and a
 * description that can both be read back, and toString joins the class name, code and description
 * into one line. Callers such as PP_SendCmd catch this type and rebuild a reply from getErrorCode.
 */
package br.com.alvonia.ppcomp;

import br.com.alvonia.ppcomp.exceptions.PPCompAlreadyOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSAppNautException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSAppNavException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSCommErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSInvalidatException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSMultipleException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSProblemsException;
import br.com.alvonia.ppcomp.exceptions.PPCompCancelException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardAppNautException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardAppNavException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardBlockedException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardErrStructException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardExpiredException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardInvDataException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardInvException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardInvalidatException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardNAuthException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardNotEffectException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardProblemsException;
import br.com.alvonia.ppcomp.exceptions.PPCompCommErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompCommtOutException;
import br.com.alvonia.ppcomp.exceptions.PPCompDataNotFoundException;
import br.com.alvonia.ppcomp.exceptions.PPCompDumbCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrFallbackException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrMandatException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrMaxAidException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrPinException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrPktSecException;
import br.com.alvonia.ppcomp.exceptions.PPCompExecErrorException;
import br.com.alvonia.ppcomp.exceptions.PPCompIntErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvAmountException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvCallException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvModelException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvParamException;
import br.com.alvonia.ppcomp.exceptions.PPCompJNIException;
import br.com.alvonia.ppcomp.exceptions.PPCompLimitExcException;
import br.com.alvonia.ppcomp.exceptions.PPCompMCDataErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompMFErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompMFErrFmtException;
import br.com.alvonia.ppcomp.exceptions.PPCompMFNFoundException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoApplicException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoBalanceException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoFuncException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoSamException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoSecException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotifyException;
import br.com.alvonia.ppcomp.exceptions.PPCompPinBusyException;
import br.com.alvonia.ppcomp.exceptions.PPCompProcessingException;
import br.com.alvonia.ppcomp.exceptions.PPCompRspErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompRspOverflowException;
import br.com.alvonia.ppcomp.exceptions.PPCompSamErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompSamInvException;
import br.com.alvonia.ppcomp.exceptions.PPCompTabErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompTabExpException;
import br.com.alvonia.ppcomp.exceptions.PPCompTimeoutException;
import br.com.alvonia.ppcomp.exceptions.PPCompUnknownStatException;
import br.com.alvonia.ppcomp.exceptions.PPCompVCInvCurrException;
import br.com.talrezo.gpos720.AppLog;

/**
 * Extends Exception, so it is checked: every method that declares it forces its callers to handle
 * it or rethrow it.
 */
public class PPCompException extends Exception implements IPPCompConstants {

    protected final AppLog logger = new AppLog("PPCompException");
    /**
     * The status code this exception stands for; it is fixed at construction and returned
     * unchanged by getErrorCode.
     */
    private final int      errorCode;
    /**
     * Text returned by getDescription and appended by toString; it is empty when the one-argument
     * constructor is used.
     */
    private final String   description;

    /**
     * Protected, so only subclasses and this package can attach a message; the public constructor
     * always leaves the description empty.
     */
    protected PPCompException(int errorCode, String msg) {
      this.errorCode = errorCode;
      this.description =  msg;
    }

    public PPCompException(int errorCode) {
      this(errorCode,  "");
    }

    // Maps a status code to its exception; success codes return normally
    public static void set(int errorCode) throws PPCompException {

        // These two codes are tested ahead of the switch, so 1000 and 8001 never reach its default
        // branch and become their own exception types rather than a plain PPCompException.
        if (errorCode == 1000) throw new PPCompErrException();
        if (errorCode == 8001) throw new PPCompJNIException();

        switch (errorCode) {
            // Zero and four through eight share one break and are the only codes for which set
            // returns without throwing. For example, set(6) simply returns, while set(3) throws
            // below.
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;

            // The labels are not in numeric order, so find a code by searching the labels rather
            // than by position. Java rejects a repeated label, so each code here maps to exactly
            // one exception.
            case 1:
                throw new PPCompProcessingException();
            case 2:
                // Unlike the other cases, this one passes an argument to its constructor, an empty
                // message.
                throw new PPCompNotifyException("");
            case 15:
                throw new PPCompNotOpenException();
            case 18:
                throw new PPCompNoFuncException();
            case 3:
                throw new PPCompNoSecException();
            case 9:
                throw new PPCompErrPktSecException();
            case 10:
                // This is the same exception type that PP_SendCmd throws itself when no driver is
                // set, so both paths end in the same error reply format.
                throw new PPCompInvCallException();
            case 11:
                throw new PPCompInvParamException();
            case 12:
                throw new PPCompTimeoutException();
            case 13:
                throw new PPCompCancelException();
            case 14:
                throw new PPCompAlreadyOpenException();
            case 16:
                throw new PPCompExecErrorException();
            case 17:
                throw new PPCompInvModelException();
            case 22:
                throw new PPCompNoApplicException();
            case 19:
                throw new PPCompErrMandatException();
            case 20:
                throw new PPCompTabExpException();
            case 21:
                throw new PPCompTabErrException();
            case 31:
                throw new PPCompCommErrException();
            case 32:
                throw new PPCompUnknownStatException();
            case 40:
                throw new PPCompIntErrException();
            case 33:
                throw new PPCompRspErrException();
            case 41:
                throw new PPCompMCDataErrException();
            case 42:
                throw new PPCompErrPinException();
            case 43:
                throw new PPCompNoCardException();
            case 44:
                throw new PPCompPinBusyException();
            case 45:
                throw new PPCompRspOverflowException();
            case 50:
                throw new PPCompSamErrException();
            case 51:
                throw new PPCompNoSamException();
            case 52:
                throw new PPCompSamInvException();
            case 60:
                throw new PPCompDumbCardException();
            case 61:
                throw new PPCompErrCardException();
            case 62:
                throw new PPCompCardInvException();
            case 34:
                throw new PPCompCommtOutException();
            // There is no label for 63 between the card codes 62 and 64, so set(63) falls to the
            // default branch.
            case 64:
                throw new PPCompCardNAuthException();
            case 65:
                throw new PPCompCardExpiredException();
            case 66:
                throw new PPCompCardErrStructException();
            case 67:
                throw new PPCompCardInvalidatException();
            case 68:
                throw new PPCompCardProblemsException();
            case 69:
                throw new PPCompCardInvDataException();
            case 70:
                throw new PPCompCardAppNavException();
            case 71:
                throw new PPCompCardAppNautException();
            case 72:
                throw new PPCompNoBalanceException();
            case 73:
                throw new PPCompLimitExcException();
            case 74:
                throw new PPCompCardNotEffectException();
            case 75:
                throw new PPCompVCInvCurrException();
            case 76:
                throw new PPCompErrFallbackException();
            case 77:
                throw new PPCompInvAmountException();
            case 78:
                throw new PPCompErrMaxAidException();
            case 79:
                throw new PPCompCardBlockedException();
            case 80:
                throw new PPCompCTLSSMultipleException();
            case 81:
                throw new PPCompCTLSSCommErrException();
            case 82:
                throw new PPCompCTLSSInvalidatException();
            case 83:
                throw new PPCompCTLSSProblemsException();
            case 84:
                throw new PPCompCTLSSAppNavException();
            case 85:
                throw new PPCompCTLSSAppNautException();
            // Codes 100 to 102 form a separate block; codes from 103 up, like 86 to 99, reach the
            // default branch.
            case 100:
                throw new PPCompMFNFoundException();
            case 101:
                throw new PPCompMFErrFmtException();
            case 102:
                throw new PPCompMFErrException();
            // Code 35 is listed last but still matches normally, because the order of distinct
            // labels does not affect which case is taken.
            case 35:
                throw new PPCompDataNotFoundException();
            // Any other code, negative ones included, becomes a plain PPCompException with that
            // code and an empty description. For set(23), getErrorCode gives 23 and toString gives
            // "PPCompException(23): ".
            default: throw new PPCompException(errorCode);
        }

    }

    @Override
    public String toString() {
        // Uses the runtime class, so a subclass prints its own simple name while the number still
        // comes from the errorCode field.
        return this.getClass().getSimpleName() +"("+ errorCode +"): "+ getDescription();
    }

    public String getDescription() {
        return description;
    }
    /**
     * PP_SendCmd formats this value as at least three digits when it builds its error reply.
     */
    public int getErrorCode() {
      return errorCode;
    }

}
