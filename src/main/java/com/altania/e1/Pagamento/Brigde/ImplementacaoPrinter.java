/*
 * Builds a print layout by appending tagged text fragments to the file .layout_impressao.elg in
 * the app's files directory, then sends the whole file to the bridge. IniciarConfigLayout, and
 * LimparLayout through it, empties the file. Each Adicionar method checks its arguments, wraps its
 * content in tags and appends it through AdicionarConteudoArquivoBase, in call order.
 * ImprimirLayout reads the file back with its lines joined and passes it to the bridge with a
 * fixed request code. The static contexto must be set before any file method runs. The int methods
 * return 0 on success, 2 when a file cannot be opened, 1 on other I/O or argument errors, and
 * AdicionarTexto also returns 3.
 */
package com.altania.e1.Pagamento.Brigde;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

class ImplementacaoPrinter implements InterfacePrinter {
    public ImplementacaoPrinter(ImplementacaoBridge ponte){
        bridge = ponte;
    }

    /**
     * Static, so constructing any instance replaces the bridge used by all of them.
     */
    private static ImplementacaoBridge bridge;

    /**
     * Static and set from outside this class; while it is null, every method that calls
     * contexto.getFilesDir() throws NullPointerException.
     */
    static Context contexto;

    @Override
    public int AdicionarConteudoArquivoBase(String text){

        File file;
        FileWriter fileWritter;
        BufferedWriter bufferedWriter;

        File path = contexto.getFilesDir();
        file = new File(path, "/"+"."+"layout_impressao"+".elg");

        try {

            // Append mode keeps earlier fragments, so content accumulates until the file is
            // emptied; the file is created if absent, and closing the BufferedWriter flushes the
            // text.
            fileWritter = new FileWriter(file,true);
            bufferedWriter = new BufferedWriter(fileWritter);

            bufferedWriter.append(text);

            bufferedWriter.close();
            fileWritter.close();

            return 0;

        } catch (FileNotFoundException e) {

            // FileNotFoundException is caught before IOException because it is a subclass; it maps
            // to 2, while any other I/O error maps to 1.
            e.printStackTrace();

            return 2;

        } catch (IOException e) {

            e.printStackTrace();

            return 1;

        }

    }

    @Override
    public int LimparLayout() {
        return IniciarConfigLayout();
    }

    @Override
    public int IniciarConfigLayout() {

        File file;
        FileWriter fileWritter;
        BufferedWriter bufferedWriter;

        try {

            File path = contexto.getFilesDir();

            file = new File(path, "/"+"."+"layout_impressao"+".elg");

            // append=false truncates the file to zero length, and writing the empty string leaves
            // it empty for new fragments.
            fileWritter = new FileWriter(file,false);
            bufferedWriter = new BufferedWriter(fileWritter);

            bufferedWriter.write("");

            bufferedWriter.close();
            fileWritter.close();

            return 0;

        } catch (FileNotFoundException e) {

            e.printStackTrace();

            return 2;

        } catch (IOException e) {

            e.printStackTrace();

            return 1;

        }
    }

    @Override
    public int AdicionarHTML(String html) {

        StringBuilder text = new StringBuilder();
        // Any occurrence of "path=" switches to file mode. replace removes every occurrence and
        // trim strips spaces, so " path= /sdcard/a.html" becomes "/sdcard/a.html".
        Boolean isFound = html.contains("path=");

        if(isFound){
            html = html.replace("path=","");
            html = html.trim();

            File file = new File(html);

            FileReader fileReader;
            BufferedReader bufferedReader;


            try {

                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);

                String line;

                // readLine drops line terminators, so the file's lines are joined with no
                // separator before being appended.
                while((line = bufferedReader.readLine()) !=null){
                    text.append(line);
                }

                bufferedReader.close();
                fileReader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return 2;
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }

        }else{
            text.append(html);
        }

        return AdicionarConteudoArquivoBase(text.toString());

    }

    @Override
    public int AdicionarQuebraDeLinha(int numLinhas) {
        // E.g. 3 appends "<sl>3</sl>"; the count is not range-checked.
        return AdicionarConteudoArquivoBase("<sl>"+String.valueOf(numLinhas)+"</sl>");
    }

    @Override
    public int AdicionarTexto(String texto, int alinhamento, int estilo) {

        // 1 = centro, 2 = direita, qualquer outro = esquerda
        switch (alinhamento)
        {
            case 1: texto = "<ce>" + texto + "</ce>"; break;
            case 2: texto = "<ad>" + texto + "</ad>"; break;
            default: texto = "<ae>" + texto + "</ae>"; break;
        }

        // The style check runs after the alignment wrap but before any write, so a style above 63
        // appends nothing and returns 3; a negative style is not rejected here.
        if(estilo>63){
            return 3;
        }

        // Each of the six style bits adds one tag, tested from bit 1 upward, so lower bits end up
        // innermost. For example, "Oi" with alinhamento 1 and estilo 3 becomes
        // <texto><e><c><ce>Oi</ce></c></e></texto>.
        if((estilo & 1) != 0) {
            texto = "<c>" + texto + "</c>";
        }
        if((estilo & 2) != 0){
            texto = "<e>" + texto + "</e>";
        }
        if((estilo & 4) != 0){
            texto = "<da>" + texto + "</da>";
        }
        if((estilo & 8) != 0){
            texto = "<s>" + texto + "</s>";
        }
        if((estilo & 0x10) != 0){
            texto = "<r>" + texto + "</r>";
        }
        if((estilo & 0x20) != 0){
            texto = "<b>" + texto + "</b>";
        }

        texto = "<texto>" + texto + "</texto>";

        return AdicionarConteudoArquivoBase(texto);
    }

    @Override
    public int AdicionarCodigoBarras(int tipo, String codigo, int altura, int largura, int textoPosicao) {
        String stringBarcode;

        // Each range check returns 1 before anything is written: tipo 0 to 8, altura 1 to 255,
        // largura 1 to 6 and textoPosicao 1 to 4. The single & still gives the logical AND of two
        // booleans.
        if(!(tipo >= 0 & tipo <= 8)) {
            return 1;
        }

        if(!(altura >= 1 & altura <= 255))
        {
            return 1;
        }

        if(!(largura >= 1 & largura <= 6)) {
            return 1;
        }

        if(!(textoPosicao <= 4 & textoPosicao >= 1)) {
            return 1;
        }

        stringBarcode = "<txt>" + codigo + "</txt>";
        stringBarcode += "<hx>" + String.valueOf(altura) + "</hx>";
        stringBarcode += "<wx>" + String.valueOf(largura) + "</wx>";
        stringBarcode += "<hri>" + String.valueOf(textoPosicao) + "</hri>";

        // tipo is already limited to 0..8, so exactly one case applies. For example, tipo 2,
        // codigo 123, altura 50, largura 2 and textoPosicao 1 give
        // <ean13><txt>123</txt><hx>50</hx><wx>2</wx><hri>1</hri></ean13>.
        switch (tipo) {
            case 0: stringBarcode = "<upc-a>" + stringBarcode + "</upc-a>"; break;
            case 1: stringBarcode = "<upc-e>" + stringBarcode + "</upc-e>"; break;
            case 2: stringBarcode = "<ean13>" + stringBarcode + "</ean13>"; break;
            case 3: stringBarcode = "<ean8>" + stringBarcode + "</ean8>"; break;
            case 4: stringBarcode = "<code39>" + stringBarcode + "</code39>"; break;
            case 5: stringBarcode = "<itf>" + stringBarcode + "</itf>"; break;
            case 6: stringBarcode = "<codebar>" + stringBarcode + "</codebar>"; break;
            case 7: stringBarcode = "<code93>" + stringBarcode + "</code93>"; break;
            case 8: stringBarcode = "<code128>" + stringBarcode + "</code128>"; break;
        }

        return AdicionarConteudoArquivoBase(stringBarcode);
    }

    @Override
    public int AdicionarQRCode(String codigo, int tamanho, int grauCorrecao) {
        String stringQrCode;

        // tamanho must be 1 to 6 and grauCorrecao 1 to 4; otherwise 1 is returned and nothing is
        // appended.
        if(!(tamanho >= 1 & tamanho <= 6)){
            return 1;
        }

        if(grauCorrecao > 4 | grauCorrecao < 1){
            return 1;
        }

        stringQrCode = "<txt>"+codigo+"</txt>";
        stringQrCode += "<lmodulo>" + String.valueOf(tamanho) + "</lmodulo>";
        stringQrCode += "<correcao>" + String.valueOf(grauCorrecao) + "</correcao>";

        stringQrCode = "<qrcode>" + stringQrCode + "</qrcode>";

        return AdicionarConteudoArquivoBase(stringQrCode);
    }

    @Override
    public int AdicionarImagem(String uri) {

        File file = new File(uri);
        byte[] bytes;
        FileInputStream fileInputStream;

        try {

            fileInputStream = new FileInputStream(file);

            bytes = new byte[(int)file.length()];

            fileInputStream.read(bytes);

            // Base64 flags 0 (DEFAULT) insert line breaks into the text, and ImprimirLayout later
            // reads with readLine, so those breaks are gone from what is sent to the bridge.
            uri = Base64.encodeToString(bytes, 0);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure opening or reading the image returns 1, unlike the 2 used when the
            // layout file cannot be opened.
            return 1;
        }

        return AdicionarConteudoArquivoBase("<bitmap>" + uri + "</bitmap>");

    }

    @Override
    public String ImprimirLayout() {

        StringBuilder text = new StringBuilder();

        File file;
        FileReader fileReader;
        BufferedReader bufferedReader;

        File path = contexto.getFilesDir();

        file = new File(path, "/"+"."+"layout_impressao"+".elg");

        try {

            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);

            String line;

            while((line = bufferedReader.readLine()) !=null){
                text.append(line);
            }

            bufferedReader.close();
            fileReader.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

            // Failures come back as the strings "2" and "1", while success returns whatever the
            // bridge replies.
            return String.valueOf(2);

        } catch (IOException e) {

            e.printStackTrace();

            return String.valueOf(1);

        }

        String header = text.toString();

        // The layout file is read but not emptied, so a later call, as ReimprimirLayout makes,
        // sends the same layout again.
        return bridge.abstractParseRequestSpecial(106,header);

    }

    @Override
    public String ReimprimirLayout() {
        return ImprimirLayout();
    }

    @Override
    public String StatusImpressora() {
        // The status query sends a fixed request code with the constant argument "3" and returns
        // the bridge reply unchanged.
        return bridge.abstractParseRequestSpecial(105,String.valueOf(3));
    }
}
