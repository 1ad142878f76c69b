/*
 * Shows a monster's picture and stats in a sub view, looking up both by monID.
 */
package net.galbetro.dungeon;

import android.widget.ImageView;
import android.widget.TextView;

public class infoVC extends SubView {
	TextView txtView;
	ImageView imgView;
	
	public infoVC( SubView parent, int monID )
	{
        super(parent);
        // Assumes monster drawables have consecutive resource ids starting at mon00, so monID 3
        // maps to mon00 + 3.
        int imgPath = R.drawable.mon00 + monID;
		myView = Dungeon.app.getLayoutInflater().inflate(R.layout.info_vc, null);
		Dungeon.app.layout_main.addView(myView);
		txtView = (TextView)myView.findViewById(R.id.infoVC_txtView);
		imgView = (ImageView)myView.findViewById(R.id.infoVC_imgView);
		imgView.setImageBitmap( Dungeon.app.main.loadImage( imgPath ) );
		String atk = Dungeon.app.main.mRes.getString(R.string.atk);
		String def = Dungeon.app.main.mRes.getString(R.string.def);
		String cond = Dungeon.app.main.mRes.getString(R.string.Condition);
		String eff = Dungeon.app.main.mRes.getString(R.string.Effect);
		// The text is built from Dungeon.app.edata.data[monID]: HP from param[0], the atk label
		// with param[2], the def label with param[3], then info after the Condition label and
		// info2 after the Effect label. Each label is followed directly by its value. monID must
		// be a valid index into that array.
		String stemp = new String( "HP:" + Dungeon.app.edata.data[monID].param[0] + "\n"+
		atk + Dungeon.app.edata.data[monID].param[2] + "\n"+ def + Dungeon.app.edata.data[monID].param[3] + "\n"+
		cond + Dungeon.app.edata.data[monID].info + "\n" + eff + Dungeon.app.edata.data[monID].info2 );
		txtView.setText( stemp );
	};
	
	public boolean eventBack(){
		super.eventBack();
		return( true );
	};	
};
