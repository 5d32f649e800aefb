/*
 * Block reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class BlockSat extends BaseResponse {

    public BlockSat(String[] str){
        super(str);
    }

    public BlockSat(){
        super();
    }
}
