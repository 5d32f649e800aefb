/*
 * Network-configuration reply carrying only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class ConfigNetworkInterface extends BaseResponse{
    public ConfigNetworkInterface(String[] str){
        super(str);
    }

    public ConfigNetworkInterface(){
        super();
    }
}
