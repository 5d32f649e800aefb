/*
 * Describes a keyboard model, adding a list of layout names to the fields inherited from
 * ModeloTipoPeriferico. It renders itself as text or as indented XML, writing the layouts before
 * the parameter descriptors.
 */
package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;

/**
 * Representa o modelo de configuracao de Teclado
 * 
 */
public class ModeloTeclado extends ModeloTipoPeriferico {

	private static final long serialVersionUID = 1L;
	   
	/**
	 * Nome dos layouts de teclas possíveis. 
	 */
	private String[] layouts;

    public ModeloTeclado(String codigo, String descricao, String nomeClasse,
			ConfTipoDado[] paramsConf, String[] layouts)  {
        
        super(codigo, descricao, nomeClasse, paramsConf);
	    // The array reference is stored as given, so later changes by the caller show up here.
	    this.layouts = layouts;
    }
   
    /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
    public String toString() {
        StringBuffer texto = new StringBuffer();
        texto.append("Modelo Tipo Periferico["+this.descricao+
		              ", cod="+ this.codigo+ 
		              ", nomeclasse"+ this.nomeClasse+
				      "]\n");
        // Both paramsConf and layouts must be non-null here, since neither is checked.
        for (int pos=0; pos<this.paramsConf.length; pos++) {
			texto.append("  param:");			
			texto.append(this.paramsConf[pos].toString());
			texto.append('\n');			
		}    	
        for (int pos=0; pos<this.layouts.length; pos++) {
			texto.append("  layout:");			
			texto.append(this.layouts[pos]);
			texto.append('\n');			
		}    	
	return texto.toString();
	}
   
	/* (non-Javadoc)
	 * @see com.fensaro.ctfclient.tools.devices.config.ModeloTipoPeriferico#toXML(int, java.io.PrintWriter)
	 */
	public void toXML(int n, PrintWriter out) { 
   	    ModeloTeclado m = this;
		identa (n + 3, out);
		// Attribute values are written exactly as stored, with no escaping.
		out.write("<ModeloTeclado cod=\""+ m.codigo +"\"  ");
		if (m.descricao != null)
			    	out.write("desc=\"" + m.descricao + "\" ");
		if (m.nomeClasse != null)
		    out.write("nomeclasse=\"" + m.nomeClasse + "\"");
		out.write(">\n");		
		/* imprime nomes layouts da ConfTecla */
	    for (int pos=0; pos < m.layouts.length;pos++) {
			 identa (n + 6, out);
			 out.write("<TecladoLayout nome=\""+ m.layouts[pos] +"\" />\n");	    			    	
	    }
   		/* imprime vetor de parâmetros */
	    if (m.paramsConf != null) {
	    	for (int pos=0; pos<m.paramsConf.length;pos++) {
				// ConfTipoDado.toXML adds 3 more spaces to n + 3, so with n = 0 the outer tags sit
				// at 3, layouts and Params at 6, and possible values at 9.
				m.paramsConf[pos].toXML(n + 3, out);
		    }
	    }
   	    identa (n + 3, out);
		out.write("</ModeloTeclado>\n");			   		   	
   }

	public String[] getLayouts() {
		return layouts;
	}

}
