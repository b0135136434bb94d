/*
 * List adapter that shows one lista_historico row per Historico_db item, with year, month,
 * remaining time and remaining messages. Item ids are simply positions. A recycled convertView is
 * reused when the list supplies one.
 */
package com.torbeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Historico_dbAdapter extends BaseAdapter {
    Context context;
	ListView lvCustomList;
	ArrayList<Historico_db> historico;
	int pos;
    public Historico_dbAdapter(Context context, ArrayList<Historico_db> historico, ListView lvCustomList) {
    	this.context=context;
    	this.historico=historico;
    	this.lvCustomList = lvCustomList;
        
    }
    
    public int getCount() {
        return historico.size();
    }

    public Object getItem(int position) {
        return historico.get(position);
    }

    /**
     * No database id is used; the row position serves as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	Historico_db linha = historico.get(position);
    
    	// A new row is inflated only when there is no recycled view to reuse.
    	if (convertView == null ) {
    
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lista_historico, null);        	
    	}
    	
    	// All four text views are set on every call, so a recycled row never keeps values from its
    	// earlier item.
    	TextView ano_ = (TextView)convertView.findViewById(R.id.ano);
		ano_.setText(linha.getAno());
         
		TextView mes_ = (TextView)convertView.findViewById(R.id.mes);
		mes_.setText(linha.getMes());
		
		TextView minutos_ = (TextView)convertView.findViewById(R.id.minutos_);
		
		minutos_.setText(linha.getTemporestante());
    	
		TextView mensagens_ = (TextView)convertView.findViewById(R.id.mensagens_);
		mensagens_.setText(linha.getMensagensrestante());
	
      
        return convertView;
    }
	
}
