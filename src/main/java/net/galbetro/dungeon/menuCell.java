/*
 * Bundles one inflated menucell row with its image and five text fields. The field initializers
 * look each one up once at construction, so callers fill them directly. It uses the shared
 * Dungeon.app, which must already exist.
 */
package net.galbetro.dungeon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class menuCell {
	public  View		myView  = Dungeon.app.getLayoutInflater().inflate(R.layout.menucell,null);
	public  ImageView	imgView = (ImageView) myView.findViewById(R.id.menucell_ImgView);
	public  TextView	name	= (TextView) myView.findViewById(R.id.menucell_name);
	public  TextView	param0	= (TextView) myView.findViewById(R.id.menucell_param0);
	public  TextView	param1	= (TextView) myView.findViewById(R.id.menucell_param1);
	public  TextView	num		= (TextView) myView.findViewById(R.id.menucell_num);
	public  TextView	upgrade	= (TextView) myView.findViewById(R.id.menucell_upgrade);
};
