/*
 * Plain holder for one HISTORICO row. Every column, including _id, is kept as the string that
 * SqlHandler.mostrartodos reads with getString.
 */
package com.torbeno;

//operations that belong to the database only:
public class Historico_db {
	private String id;
	private String ano;
	private String mes;
	private String temporestante;
	private String mensagensrestante;
	   
	 
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getAno() {
		return ano;
	}
	
	public void setAno(String Ano) {
		this.ano = Ano;
	}
	
	public String getMes() {
		return mes;
	}
	
	public void setMes(String Mes) {
		this.mes = Mes;
	}
	
	public String getTemporestante() {
		return temporestante;
	}
	
	public void setTemporestante(String Temporestante) {
		this.temporestante = Temporestante;
	}

	public String getMensagensrestante() {
		return mensagensrestante;
	}
	
	public void setMensagensrestante(String Mensagensrestante) {
		this.mensagensrestante = Mensagensrestante;
	}
	
	
	
	 
}
