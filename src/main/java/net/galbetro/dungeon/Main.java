/*
 * Configures the game's GL view and switches its scenes. The constructor sets view settings: debug
 * and multitouch off, app strings, icon, a 240x360 default screen and frame timing. init opens a
 * dialog and starts on a Logo scene in logo mode, and init3D loads the shared window and button
 * textures. loadScene is the hand-off point. It frees the current scene's text parts, asks the
 * scene for the next mode through EndFunc, and builds the scene that matches that mode.
 */
package net.galbetro.dungeon;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Logo;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Main extends myGLView {
	private mTexture blackTexture;
	private mTexture whiteTexture;
	public Main(Context context, AttributeSet attrs){
		super(context, attrs);
		DEBUG_MODE = false;
		fMultiTouch = false;
		sApp_name = mRes.getString(R.string.app_name);
		sReturn_title = mRes.getString(R.string.return_title);
		sFinish_string = mRes.getString(R.string.finish_string);
		iconID = R.drawable.icon;		
		
		DEFAULT_SCREEN_WIDTH = 240;
		DEFAULT_SCREEN_HEIGHT = 360;
		
		FRAME_MILS0 = 33;
	}
	@Override
	public void init(){
		initDialog();
		scene = new Logo(this, 0, 0);
		gMode = Dungeon.CV_LOGO;
	}
	@Override
	public void init3D(){
		Dungeon.app.idata.init3D();
		mTexture temp;
		
		// On the first call each loaded texture object is kept as is. On later calls only its
		// texID is copied into the object already held, so any code holding that reference draws
		// the new texture. The two menu windows each get their own load of the same image.
		temp = loadTexture2(loadImage(R.drawable.menu0), 48, 64);
		if(Dungeon.app.imgWindow == null) Dungeon.app.imgWindow = temp;
		else Dungeon.app.imgWindow.texID = temp.texID;
		
		temp = loadTexture2(loadImage(R.drawable.menu0), 48, 64);
		if(Dungeon.app.imgWindow2 == null) Dungeon.app.imgWindow2 = temp;
		else Dungeon.app.imgWindow2.texID = temp.texID;
		
		temp = loadTexture2(loadImage(R.drawable.dialog), 48, 64);
		if(imgWindow == null) imgWindow = temp;
		else imgWindow.texID = temp.texID;
		
		temp = loadTexture(loadImage(R.drawable.button_org));
		if(imgButton == null) imgButton = temp;
		else imgButton.texID = temp.texID;
		
	}
	@Override
	public void loadScene(){
		// The dialog and the old scene's text parts are released before EndFunc runs, and the
		// scene and sound phrases are dropped before the next scene is built.
		closeDialog();
		if(scene.textField != null) scene.textField.dealloc();
		if(scene.textParts != null) scene.textParts.dealloc();
		
		gMode = scene.EndFunc();
		scene = null;
		MM.removeAllPhrase();
		System.gc();
		// A pending fTitle request overrides whatever mode EndFunc returned and is cleared once
		// used.
		if(fTitle) { gMode = Dungeon.CV_TITLE; fTitle = false; }
		
		// Two mode pairs share a scene: CV_EDIT0 and CV_EDIT1 both build Edit, and CV_VIEW and
		// CV_GAME both build Viewer. A mode with no case here leaves scene null.
		switch(gMode){
		case Dungeon.CV_TITLE:
			scene = new Title(this);
			break;		
		case Dungeon.CV_STORY:
			scene = new Story(this);
			break;
		case Dungeon.CV_SELCHAR:
			scene = new SelChara(this);
			break;
		case Dungeon.CV_MAIN:
			scene = new MainMenu(this);
			break;
		case Dungeon.CV_EDIT0:
		case Dungeon.CV_EDIT1:
			scene = new Edit(this);
			break;
		case Dungeon.CV_VIEW:
		case Dungeon.CV_GAME:
			scene = new Viewer(this);
			break;
		case Dungeon.CV_ENDING:
			scene = new Ending(this);
			break;
		}
	}
	@Override
	public void setKeys() {
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
	}
	public void EndFunc() {
	}
	
	
}
