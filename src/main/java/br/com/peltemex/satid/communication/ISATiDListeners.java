/*
 * Groups the callback interfaces through which results of the SAT device commands reach the app.
 * Each command has its own interface with a success method, and five of them also have an error
 * method. Sale and cancel errors carry ResponseSaleError, while the other errors carry
 * ResponseError. OnSATiDResponseAllListeners joins all of these into one interface, so a single
 * implementer can handle every command and every connection change.
 */
package br.com.peltemex.satid.communication;

import br.com.peltemex.satid.enums.EnumSatStatus;
import br.com.peltemex.satid.objects.ActivateSat;
import br.com.peltemex.satid.objects.AssociateSignature;
import br.com.peltemex.satid.objects.BaseSales;
import br.com.peltemex.satid.objects.BlockSat;
import br.com.peltemex.satid.objects.CancelLastSale;
import br.com.peltemex.satid.objects.ChangeActivateCode;
import br.com.peltemex.satid.objects.ConfigNetworkInterface;
import br.com.peltemex.satid.objects.ConsultOperationalStatus;
import br.com.peltemex.satid.objects.ConsultSat;
import br.com.peltemex.satid.objects.ConsultSessionId;
import br.com.peltemex.satid.objects.IcpCertificate;
import br.com.peltemex.satid.objects.Logs;
import br.com.peltemex.satid.objects.ResponseError;
import br.com.peltemex.satid.objects.ResponseSaleError;
import br.com.peltemex.satid.objects.SendSalesData;
import br.com.peltemex.satid.objects.TestEndOfEnd;
import br.com.peltemex.satid.objects.UnlockSat;
import br.com.peltemex.satid.objects.UpdateSoftware;

public class ISATiDListeners {

    // Conexão
    public interface OnChangeConnectionListener {
        /**
         * Receives the new connection state as an EnumSatStatus value, such as the CONNECTED and
         * DISCONNECTED values that SATiD sets.
         */
        public void status(EnumSatStatus status);
    }

    // Ativação SAT
    public interface OnActivateSatListener {
        public void onActivateSat(ActivateSat activateSat);
        /**
         * This is the failure counterpart of onActivateSat and carries the device's error as a
         * ResponseError.
         */
        public void onErrorActivateSat(ResponseError responseError);
    }

    // Certificado ICP
    public interface OnIcpCertificateListener {
        public void onIcpCertificate(IcpCertificate icpCertificate);
    }

    // Consultar SAT
    public interface OnConsultSatListener {
        public void onConsultSat(ConsultSat consultSat);
    }

    // Envia dados de venda
    public interface OnSendSalesDataListener {
        public void onSendSalesData(SendSalesData sendSalesData);
        /**
         * Sale failures carry ResponseSaleError rather than ResponseError, so handlers cannot
         * share one error method with the non-sale commands.
         */
        public void onErrorSendSalesData(ResponseSaleError response);
    }

    // Cancelar última venda
    public interface OnCancelLastSaleListener {
        public void onCancelLastSale(CancelLastSale cancelLastSale);
        /**
         * Cancel failures also use ResponseSaleError, the same type as sale failures.
         */
        public void onErrorCancelLastSale(ResponseSaleError response);
    }

    // Teste Fim-a-Fim
    public interface OnTestEndOfEndListener {
        public void onTestEndOfEnd(TestEndOfEnd testEndOfEnd);
        /**
         * This is the failure counterpart of the end-to-end test result and carries a
         * ResponseError.
         */
        public void onErrorTestEndOfEnd(ResponseError responseError);
    }

    // Consultar Status Operacional
    public interface OnConsultOperationalStatusListener {
        public void onConsultOperationalStatus(ConsultOperationalStatus consultOperationalStatus);
    }

    // Consultar número de sessão
    public interface OnConsultSessionIdListener {
        public void onConsultSessionId(ConsultSessionId consultSessionId);
    }

    // Associar Assinatura
    public interface OnAssociateSignatureListener {
        public void onAssociateSignature(AssociateSignature associateSignature);
    }

    // Config Network Interface
    public interface OnConfigNetworkInterfaceListener {
        public void onConfigNetworkInterface(ConfigNetworkInterface config);
    }

    // Update Software
    public interface OnUpdateSoftwareListener {
        public void onUpdateSoftware(UpdateSoftware updateSoftware);
    }

    // Extrair Logs
    public interface OnLogsListener {
        public void onLogs(Logs logs);
        /**
         * Here the log error is a ResponseError, while the combined interface declares this method
         * with a BaseSales argument.
         */
        public void onErrorLogs(ResponseError responseError);
    }

    // Bloquear SAT
    public interface OnBlockSatListener {
        /**
         * Blocking and unlocking have only a success callback, with no separate error method.
         */
        public void onBlockSat(BlockSat blockSat);
    }
    // Desbloquear SAT
    public interface OnUnlockSatListener {
        public void onUnlockSat(UnlockSat unlockSat);
    }

    // Change Activate Code
    public interface OnChangeActivateCodeListener {
        /**
         * This command also has no error callback, only the success result.
         */
        public void onChangeActivateCode(ChangeActivateCode changeActivateCode);
    }

    // Responder TODOS os comandos SATiD
    public interface OnSATiDResponseAllListeners {

        /**
         * Has the same signature as OnChangeConnectionListener.status, so one class that
         * implements both interfaces satisfies both with a single method.
         */
        public void status(EnumSatStatus status);
        public void onActivateSat(ActivateSat activateSat);
        public void onErrorActivateSat(ResponseError responseError);
        public void onIcpCertificate(IcpCertificate icpCertificate);
        public void onConsultSat(ConsultSat consultSat);
        public void onSendSalesData(SendSalesData sendSalesData);
        public void onErrorSendSalesData(ResponseSaleError response);
        public void onCancelLastSale(CancelLastSale cancelLastSale);
        public void onErrorCancelLastSale(ResponseSaleError response);
        public void onTestEndOfEnd(TestEndOfEnd testEndOfEnd);
        public void onErrorTestEndOfEnd(ResponseError responseError);
        public void onConsultOperationalStatus(ConsultOperationalStatus consultOperationalStatus);
        public void onConsultSessionId(ConsultSessionId consultSessionId);
        public void onAssociateSignature(AssociateSignature associateSignature);
        public void onConfigNetworkInterface(ConfigNetworkInterface config);
        public void onUpdateSoftware(UpdateSoftware updateSoftware);
        public void onLogs(Logs logs);
        /**
         * Unlike OnLogsListener.onErrorLogs, this takes BaseSales, so a class that implements both
         * interfaces needs two overloads of onErrorLogs.
         */
        public void onErrorLogs(BaseSales responseError);
        public void onUnlockSat(UnlockSat unlockSat);
        public void onBlockSat(BlockSat blockSat);
        public void onChangeActivateCode(ChangeActivateCode changeActivateCode);
    }
}
