/*
 * Shows a text-entry dialog that edits the dungeon name when index is 999, or otherwise the entry
 * of app.texts at that index. OK copies the field through addText and then closes through
 * eventBack; Cancel closes without copying. Both buttons reach the dialog through app.mSubView, so
 * it must be the current sub view when they are pressed.
 */
package net.galbetro.dungeon;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class editTextVC extends SubView {

	TextView label;
	EditText tView;
	Button bOK, bCancel;
	public static final int NAME_LIMIT_NUM = 15;
	public static final int TEXT_LIMIT_NUM = 80;
	int index;
	Dungeon app;
	
	public editTextVC( SubView parent, int _index )
	{
		super(parent);
		index = _index;
		app = Dungeon.app;
		myView = app.getLayoutInflater().inflate(R.layout.edittext_vc, null);
		app.layout_main.addView(myView);
		label = (TextView)myView.findViewById(R.id.edittextVC_label);
		tView = (EditText)myView.findViewById(R.id.edittextVC_edit);
		// Focusing the field forces the soft keyboard up, and losing focus hides it.
		tView.setOnFocusChangeListener( new android.view.View.OnFocusChangeListener()
		{
		    @Override
		    public void onFocusChange( View v, boolean hasFocus ) {
		        InputMethodManager inputMethodManager
				        = (InputMethodManager)app.getSystemService( Context.INPUT_METHOD_SERVICE );
		        if( hasFocus ) {
		            // ソフトキーボードの表示
		            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		        } else {
		            // ソフトキーボードの非表示
		            inputMethodManager.hideSoftInputFromWindow( v.getWindowToken(), 0 );
		        }
		    }
		} );
		
		bOK = (Button)myView.findViewById(R.id.edittextVC_OK);
		bOK.setOnClickListener(new View.OnClickListener() {
			public void onClick( View arg ) {
				//入力した内容で指定先にテキストを保存
				editTextVC edit = (editTextVC)app.mSubView;
				edit.addText();
				app.mSubView.eventBack();
				return;
			}
		});

		bCancel = (Button)myView.findViewById(R.id.edittextVC_CANCEL);
		bCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick( View arg ) {
				//指定先にテキストを保存せずもとに戻す
				app.mSubView.eventBack();
				return;
			}
		});

		// Name mode prefills the current name, or the tower_name string if none is set, and caps
		// input at 15 characters. Text mode prefills sample and caps input at 80.
		if( index == 999 ){
			label.setText(app.main.mRes.getString(R.string.please_input_name));
			if( app.dname != null ){
				tView.setText( app.dname ) ;
			}else{
				tView.setText( app.main.mRes.getString(R.string.tower_name) );
			}
			tView.setFilters( new InputFilter[] { new InputFilter.LengthFilter(NAME_LIMIT_NUM) });
		}else{
			label.setText(app.main.mRes.getString(R.string.please_input_text));
			tView.setText( "sample" );
			tView.setFilters( new InputFilter[] { new InputFilter.LengthFilter(TEXT_LIMIT_NUM) });
		}
	};

	void addText()
	{
		if( index == 999 ){
			if( app.dname != null ){
				app.dname = null;
			}
			app.dname = tView.getText().toString();
			app.menuStatus = 1;
		}else{
			// index must lie within the bounds of app.texts.
			app.texts[index] = tView.getText().toString();
		}
	}
	
	public boolean eventBack(){
		super.eventBack();
		// A dialog opened without a parent sets menuStatus to 1 on close, whether OK or Cancel was
		// pressed.
		if(parentView == null)
			app.menuStatus = 1;
		return( true );
	}
}
