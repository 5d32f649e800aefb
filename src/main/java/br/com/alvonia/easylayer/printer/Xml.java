/*
 * Xml turns a Receipt into a Bitmap. It inflates the receipt layout, copies each Receipt value
 * into its view and draws the result offscreen. generateBitmapByViewID fills the views and wires a
 * RecyclerView to the nested AdapterList for the item rows. It then hands the root view to
 * createBitMapByLayout, which measures it at a fixed width, lays it out and draws it onto a new
 * ARGB_8888 bitmap. The view is never attached to a window, so measure and layout must run before
 * draw.
 */
package br.com.alvonia.easylayer.printer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.alvonia.easylayer.R;

import java.util.List;

public class Xml {

    public Bitmap generateBitmapByViewID(Context context, Receipt receipt) {
        // Inflating with a null parent means the root's layout_width and layout_height attributes
        // are not applied, so the size comes only from the measure call in createBitMapByLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.recibo, null);
        // The cast requires the layout's root element to be a ConstraintLayout; any other root
        // throws ClassCastException here.
        final ConstraintLayout layout = (ConstraintLayout) view;

        ImageView logoRecibo = view.findViewById(R.id.ivLogoRecibo);
        logoRecibo.setImageBitmap(receipt.getLogoReceiptHead());

        TextView textNameFantastia = view.findViewById(R.id.tvNameFantasia);
        textNameFantastia.setText(receipt.getNameFantasy());
        TextView textReason = view.findViewById(R.id.tvRazaoSocial);
        textReason.setText(receipt.getReasonSocial());
        TextView textAdress = view.findViewById(R.id.tvEndereco);
        textAdress.setText(receipt.getAdressRef());
        TextView textCpfCnpj = view.findViewById(R.id.tvCnpj);
        textCpfCnpj.setText(receipt.getCpfCnpjLocal());
        TextView textNumberIE = view.findViewById(R.id.tvIENumber);
        textNumberIE.setText(receipt.getIENumber());
        TextView textNumberIM = view.findViewById(R.id.tvImNumber);
        textNumberIM.setText(receipt.getIMNumer());
        TextView textNumberExtrato = view.findViewById(R.id.tvNumberExtrato);
        textNumberExtrato.setText(receipt.getNumberExtract());
        TextView textHeadCoupon = view.findViewById(R.id.tvCupoFiscalHead);
        textHeadCoupon.setText(receipt.getHeadCoupon());
        TextView textNumberCpfCnpj = view.findViewById(R.id.tvNumberCnpjConsumidor);
        textNumberCpfCnpj.setText(receipt.getCpfCnpjUser());
        TextView textUser = view.findViewById(R.id.tvNameUser);
        textUser.setText(receipt.getNameUser());

        RecyclerView listView = view.findViewById(R.id.listItensView);
        listView.setLayoutManager(new LinearLayoutManager(context));

        AdapterList adapterList = new AdapterList(receipt.getListItens(), receipt.getListValueItens());
        listView.setAdapter(adapterList);
        listView.hasFixedSize();

        TextView textNumberTotal = view.findViewById(R.id.tvValueTotal);
        textNumberTotal.setText(receipt.getValueTotal());
        TextView textValuePay = view.findViewById(R.id.tvValorPago);
        textValuePay.setText(receipt.getValuePay());
        TextView textPaymentType = view.findViewById(R.id.tvFormadePagamento);
        textPaymentType.setText(receipt.getPaymentType());
        TextView textValueTroco = view.findViewById(R.id.tvValueTroco);
        textValueTroco.setText(receipt.getValueReturn());

        TextView textObsContr = view.findViewById(R.id.textObservacoesContri);
        textObsContr.setText(receipt.getObservText());
        TextView textNumberSat = view.findViewById(R.id.tvSatNumber);
        textNumberSat.setText(receipt.getNumberSat());
        TextView textDate = view.findViewById(R.id.tvDataImpression);
        textDate.setText(receipt.getDateHour());
        TextView textvalueCode1 = view.findViewById(R.id.codeNumber1);
        textvalueCode1.setText(receipt.getCodeNumber1());
        TextView textvalueCode2 = view.findViewById(R.id.codeNumber2);
        textvalueCode2.setText(receipt.getCodeNumber2());

        ImageView imageCode1 = view.findViewById(R.id.imageCodeBar1);
        imageCode1.setImageBitmap(receipt.getImageCodebar1());
        ImageView imageCode2 = view.findViewById(R.id.imageCodeBar2);
        imageCode2.setImageBitmap(receipt.getImageCodebar2());
        ImageView imageQrCode = view.findViewById(R.id.imageQRcode);
        imageQrCode.setImageBitmap(receipt.getImageQrCode());

        return createBitMapByLayout(layout);
    }

    private Bitmap createBitMapByLayout(ConstraintLayout layout) {
        // Width is fixed at exactly 328 dp converted to pixels, so on a density of 2.0 it is 656
        // px. Height is UNSPECIFIED, so the layout grows to fit its content.
        layout.measure(View.MeasureSpec.makeMeasureSpec(convertDpToPixels(328), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure so that children get their bounds; without it they keep zero
        // size and draw nothing.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // The bitmap takes the measured size, and a measured width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        layout.draw(canvas);
        return bmp;
    }

    /**
     * Uses the system display metrics rather than a Context's and rounds to the nearest pixel, so
     * 328 dp at density 2.75 gives 902 px.
     */
    private Integer convertDpToPixels(Integer dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Backs the item list: each row is inflated from R.layout.lay and shows one item text and the
     * value at the same index.
     */
    private class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {

        private List<String> listItems;
        private List<String> listIntensValue;

        public AdapterList(List<String> listItems, List<String> listIntensValue) {
            this.listItems = listItems;
            this.listIntensValue = listIntensValue;
        }

        @Override
        public AdapterList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdapterList.ViewHolder holder, int position) {
            // Both lists are read at the same position, but getItemCount uses only listItems, so a
            // shorter value list throws IndexOutOfBoundsException here.
            holder.bind(listItems.get(position));
            holder.bindValue(listIntensValue.get(position));
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * These lookups are field initializers, which run after super(view) sets itemView, so
             * they resolve once per holder rather than on every bind.
             */
            TextView texteView = itemView.findViewById(R.id.Item_texto_lista);
            TextView textViewValue = itemView.findViewById(R.id.text_Value_lista);

            public ViewHolder(View view) {
                super(view);
            }

            public void bind(String text) {
                // Strips every [ and ] character, so an item text like [01 Pen] is shown as 01
                // Pen.
                String itemText = text.replace("[", "").replace("]", "");
                texteView.setText(itemText);
            }

            public void bindValue(String value) {
                textViewValue.setText(value);
            }
        }
    }
}
