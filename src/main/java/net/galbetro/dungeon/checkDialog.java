/*
 * Builds a confirmation panel for shops, inns, equipping and map editing, inflated into the main
 * layout and configured by a numeric type code. The constructor first attaches the OK and Cancel
 * listeners, then a switch on the same code fills in the icon, text, button labels and background.
 * Each OK branch reads and writes shared game state on Dungeon.app, such as pdata, adata, GID and
 * texIndex. It then closes itself through eventBack, opens an errorVC message or a tableVC list,
 * or switches menus. Cancel opens the sell or power-up list for the item and weapon shop types and
 * otherwise just closes.
 */
package net.galbetro.dungeon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The listeners read mType and param0 when a button is clicked, so both fields must stay set for
 * as long as the panel is shown.
 */
public class checkDialog extends SubView {

    Dungeon app;
    /**
     * The index passed to the constructor. Its meaning depends on mType: an item index for 0, 1,
     * 7, 8 and 20 to 22, a column on the current floor for 40, a slot in app.texts for 50, and a
     * piece index into edata for 101.
     */
    int param0;

    public ImageView backView;
    public ImageView imgView;
    public TextView txtView;
    public Button bOK;
    public Button bCancel;

    /**
     * Chooses both the setup branch at the end of the constructor and the branch each button runs,
     * so a new type needs a case in all three switches or it falls to their defaults.
     */
    int mType;
    /*
    
         0: ITEM 購入確認
         1: WEAPON 購入確認
         2: HOTEL
         3: HOSPITAL
         4: CHARCH
         5: ITEM SHOP（購入・売却）
         6: WEAPON SHOP（購入・強化）
         7: ITEM SELL
         8: POWER UP
        20: 右側装備
        21: 左側装備
        22: アクセサリー
        40: マップ編集：台消去
        50: マップ編集：ターゲット消去
       101: マップ編集：台設置
     */

    //////////////////////////////////////////////////

    public checkDialog(int type, int index, SubView pview) {

        // pview goes to the SubView constructor; the parentView field used by the healing and
        // power-up branches comes from that superclass.
        super(pview);

        mType = type;
        param0 = index;
        app = Dungeon.app;


        // 入場
        myView = app.getLayoutInflater().inflate(
                R.layout.checkdialog_vc, null);
        // The panel is visible once added here. It leaves the layout through eventBack, or by a
        // direct removeView in the healing and power-up branches.
        Dungeon.app.layout_main.addView(myView);

        // 各パーツ
        backView = (ImageView) myView.findViewById(R.id.checkDialogVC_backView);
        imgView = (ImageView) myView.findViewById(R.id.checkDialogVC_iconImage);
        txtView = (TextView) myView.findViewById(R.id.checkDialogVC_text);
        bOK = (Button) myView.findViewById(R.id.checkDialogVC_buttonOK);
        bCancel = (Button) myView
                .findViewById(R.id.checkDialogVC_buttonCANCEL);

        // OKボタン
        bOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View arg0) {

                // Types missing from this switch, including 5 and 6 when they reach default, only
                // close the panel.
                switch (mType) {
                    case 0:
                    case 1:
                        // Buying is refused if the price in param[1] exceeds pdata[7] or the owned
                        // count is already 99. For example, price 100 with 80 held is refused.
                        if (app.idata.data[param0].param[1] > app.pdata[7]
                                || app.adata[param0] >= 99) {
                            String msg;
                            // The money test is repeated to pick the message. When both limits
                            // fail, the money message wins.
                            if (app.idata.data[param0].param[1] > app.pdata[7]) { // お金不足
                                msg = app.main.mRes
                                        .getString(R.string.money_not);
                            } else { // 所有数限界
                                msg = app.main.mRes
                                        .getString(R.string.max_counts);
                            }
                            new errorVC(Dungeon.app.mSubView, msg);
                        } else {
                            app.main.MM.playSE(2);
                            // 買うんだよ
                            app.pdata[7] -= app.idata.data[param0].param[1];
                            app.adata[param0]++;
                            Dungeon.app.mSubView.eventBack(); // 自分を消す
                        }
                        break;

                        ///////////////////
                        // HOTEL * HOSPITAL * CHURCH
                        ///////////////////
                    case 2:
                    case 3:
                    case 4:
                        // The prices are 30 for type 2, 50 for type 3 and 60 for type 4.
                        int price = 0;

                        if (mType == 2) {
                            price = 30;
                        } else if (mType == 3) {
                            price = 50;
                        } else {
                            price = 60;
                        }

                        // The test is strict, so holding exactly the price is allowed and leaves
                        // 0.
                        if (app.pdata[7] < price) {
                            String msg = app.main.mRes
                                    .getString(R.string.money_not);
                            new errorVC(Dungeon.app.mSubView, msg);
                        } else {
                            String msg;
                            // Payment is taken before the effect is checked, so the church still
                            // charges when there is no curse to lift.
                            app.pdata[7] -= price;
                            app.main.MM.playSE(3);

                            // 回復
                            if (mType == 2) {
                                // ＨＰ、ＭＰ満タン
                                app.pdata[2] = app.pdata[0];
                                // Copying pdata[0] into pdata[2] and pdata[1] into pdata[3]
                                // restores both values to their maximums.
                                app.pdata[3] = app.pdata[1];

                                msg = app.main.mRes
                                        .getString(R.string.heal_max);

                                // まず自分は消える
                                Dungeon.app.layout_main
                                        .removeView(Dungeon.app.mSubView.myView);
                                // The current sub-view's view has just been removed from the
                                // layout, so the result message is opened on that sub-view's
                                // parentView instead.
                                new errorVC(Dungeon.app.mSubView.parentView,
                                        msg);
                            } else if (mType == 3) {
                                // 能力低下
                                if ((app.pdata[15] & 1) != 0) {
                                    // Each test-then-subtract clears one bit only when it is set.
                                    // For example, pdata[15] = 7 becomes 4: bits 1 and 2 are
                                    // cleared and the curse bit 4 stays.
                                    app.pdata[15] -= 1;
                                }
                                if ((app.pdata[15] & 2) != 0) {
                                    app.pdata[15] -= 2;
                                }
                                msg = app.main.mRes
                                        .getString(R.string.heal_stt);

                                Dungeon.app.layout_main
                                        .removeView(Dungeon.app.mSubView.myView);
                                new errorVC(Dungeon.app.mSubView.parentView,
                                        msg);
                            } else {
                                // 呪い
                                if ((app.pdata[15] & 4) != 0) {
                                    // This clears bit 4, the same bit that equipping a cursed item
                                    // sets. For example, 7 becomes 3.
                                    app.pdata[15] -= 4;
                                    msg = app.main.mRes
                                            .getString(R.string.heal_curse);
                                } else {
                                    msg = app.main.mRes
                                            .getString(R.string.no_happen);
                                }
                                Dungeon.app.layout_main
                                        .removeView(Dungeon.app.mSubView.myView);
                                new errorVC(Dungeon.app.mSubView.parentView,
                                        msg);
                            }
                        }
                        break;

                    ///////////////////
                    // ITEM SHOP
                    ///////////////////
                    case 5:
                        // msg is declared inside this case but its scope is the whole switch
                        // block, so later cases assign it without declaring it again.
                        String msg = app.main.mRes
                                .getString(R.string.item_shop_buy);
                        // 自分にバインド
                        new tableVC(msg, 11, Dungeon.app.mSubView);
                        break;

                    ///////////////////
                    // WEAPON SHOP
                    ///////////////////
                    case 6:
                        // OK in the weapon shop opens list 12. The OK in the item shop opens list
                        // 11.
                        msg = app.main.mRes.getString(R.string.weapon_shop);
                        // 自分にバインド
                        new tableVC(msg, 12, Dungeon.app.mSubView);
                        break;

                    ///////////////////
                    // ITEM SELL
                    ///////////////////
                    case 7:
                        app.main.MM.playSE(2);
                        // The sale pays half the price with integer division, so price 75 pays 37.
                        // The total is then capped at Dungeon.MONEY_MAX.
                        app.pdata[7] += app.idata.data[param0].param[1] / 2;
                        if (app.pdata[7] > Dungeon.MONEY_MAX) {
                            app.pdata[7] = Dungeon.MONEY_MAX;
                        }
                        app.adata[param0]--;

                        Dungeon.app.mSubView.eventBack(); // 自分を消す

                        break;

                    ///////////////////
                    // ITEM POW UP
                    ///////////////////
                    case 8:
                        // All three must pass: GID[4] and GID[5] cover param[4] and param[5], and
                        // GradeUp for this item is still below its limit param[6].
                        if (app.GID[4] < app.idata.data[param0].param[4]
                                || app.GID[5] < app.idata.data[param0].param[5]
                                || app.GradeUp[param0] >= app.idata.data[param0].param[6]) {
                            msg = app.main.mRes.getString(R.string.powup_not);
                            new errorVC(Dungeon.app.mSubView, msg);
                        } else {
                            // The materials are spent only after every check above has passed.
                            app.GID[4] -= app.idata.data[param0].param[4];
                            app.GID[5] -= app.idata.data[param0].param[5];

                            // Every view in subViewList is hidden, including this panel's own.
                            for (int i = 0; i < Dungeon.app.subViewList.size(); i++) {
                                SubView sb = Dungeon.app.subViewList.get(i);
                                sb.myView.setVisibility(View.INVISIBLE);
                            }
                            // This panel removes its own view and list entry directly instead of
                            // calling eventBack, then makes parentView the current sub-view.
                            Dungeon.app.layout_main.removeView(myView);
                            Dungeon.app.subViewList.remove(this); // オプションリストも消す

                            // 前にもどす
                            Dungeon.app.mSubView = parentView;

                            // 強化後
                            app.menuStatus = 1;
                            // menuStatus 1 and gparam0 pass the upgraded item's index onward.
                            // GradeUp itself is not changed in this class.
                            app.gparam0 = param0;
                        }
                        break;

                    ///////////////////
                    // 鍵・武器・盾を使う・装備する
                    ///////////////////
                    case 20:
                    case 21:
                    case 22:
                        app.main.MM.playSE(14);
                        // The slot is mType minus 8, so types 20, 21 and 22 write pdata[12],
                        // pdata[13] and pdata[14].
                        int slot = mType - 8;
                        // A slot value of -1 means nothing is equipped. Otherwise the item already
                        // in the slot goes back into the owned counts before the new one is taken
                        // out.
                        if (app.pdata[slot] != -1) {
                            app.adata[app.pdata[slot]]++;
                        }
                        app.adata[param0]--;
                        app.pdata[slot] = param0;
                        // 呪い判定
                        if ((app.idata.data[param0].param[0] & 256) != 0) {
                            // Bit 256 of param[0] marks a cursed item. Equipping it sets curse bit
                            // 4 and shows the cursed message instead of closing, and the item
                            // stays equipped.
                            app.pdata[15] |= 4;
                            // 呪われて外せないが来る
                            msg = app.main.mRes.getString(R.string.cursed);
                            new errorVC(Dungeon.app.mSubView, msg);
                        } else {
                            Dungeon.app.mSubView.eventBack(); // 自分を消す
                        }
                        break;

                    ///////////////////
                    // マップ編集：台消去
                    ///////////////////
                    case 40:
                        // This works only while app.main.scene is an Edit. Any other scene makes
                        // the cast throw ClassCastException.
                        Edit editor = (Edit) (app.main.scene);
                        // -1 marks the column on the editor's current floor as empty.
                        app.texIndex[editor.floor][param0] = -1;
                        Dungeon.app.mSubView.eventBack(); // 自分を消す
                        break;

                    ///////////////////
                    // マップ編集：ターゲット消去
                    ///////////////////
                    case 50:
                        // The chosen slot in app.texts is cleared.
                        app.texts[param0] = null;
                        Dungeon.app.mSubView.eventBack(); // 自分を消す
                        break;

                    ///////////////////
                    // マップ編集：台設置
                    ///////////////////
                    case 101:
                        editor = (Edit) (app.main.scene);
                        // The column comes from the editor cursor mcurx, while param0 supplies the
                        // piece being placed.
                        app.texIndex[editor.floor][editor.mcurx] = param0;
                        // This case rebuilds the menu with initMenu(40) instead of closing through
                        // eventBack.
                        app.deleteMenu();
                        app.initMenu(40);
                        break;

                    default:
                        Dungeon.app.mSubView.eventBack(); // 自分を消す
                        break;
                }
            }
        });

        // キャンセルボタン
        bCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View arg0) {

                // Cancel opens the sell list for the item shop and the power-up list for the
                // weapon shop, matching the labels Sell and pow_up set during setup.
                switch (mType) {
                    ///////////////////
                    // ITEM SELL
                    ///////////////////
                    case 5:
                        int count = 0;
                        // An item counts as sellable only if it is owned, has data and has a
                        // nonzero price, so free items never appear in list 13.
                        for (int i = 0; i < Dungeon.ADATA_MAX; i++) {
                            if (app.adata[i] > 0
                                    && app.idata.data[i] != null
                                    && app.idata.data[i].param[1] != 0) {
                                count++;
                            }
                        }
                        if (count == 0) {
                            String msg = app.main.mRes
                                    .getString(R.string.no_have_sel);
                            new errorVC(Dungeon.app.mSubView, msg);
                        } else {
                            String msg = app.main.mRes
                                    .getString(R.string.item_shop_sell);
                            new tableVC(msg, 13, Dungeon.app.mSubView);
                        }
                        break;

                    ///////////////////
                    // POW UP
                    ///////////////////
                    case 6:
                        // 金属がなければ弾く
                        if (app.GID[4] == 0 && app.GID[5] == 0) {
                            // This message shows only when both GID[4] and GID[5] are zero.
                            // Holding either one, such as 0 and 3, opens list 14.
                            String msg = app.main.mRes
                                    .getString(R.string.no_have_pow_up);
                            new errorVC(Dungeon.app.mSubView, msg);
                        } else {
                            String msg = app.main.mRes.getString(R.string.weapon_shop);
                            // 自分にバインド
                            new tableVC(msg, 14, Dungeon.app.mSubView);
                        }
                        break;

                    default:
                        Dungeon.app.mSubView.eventBack(); // 自分を消す
                        break;
                }
            }
        });


        //////////////////////////////////////////////////


        // 各種セットアップ
        int id;

        // This switch fills in the view for mType. Types outside its cases are handled by the
        // buy-confirmation default.
        switch (mType) {
            case 2:
                // HOTEL
                id = R.drawable.chara2;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                // The text is followed by a blank line and the money held with a G suffix, for
                // example "...\n\n" + label + "120G".
                String msg = (app.main.mRes.getString(R.string.hotel_info)
                        + "\n\n" + app.main.mRes.getString(R.string.hold_money) + app.pdata[7] + "G");

                txtView.setText(msg);

                msg = app.main.mRes.getString(R.string.Stay);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);

                backView.setImageBitmap(Dungeon.app.main
                        .loadImage(R.drawable.shop_hotel));
                break;

            case 3:
                // HOSPITAL
                id = R.drawable.chara3;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                // This reuses the msg declared in case 2, which is legal because the whole switch
                // block shares one scope.
                msg = (app.main.mRes.getString(R.string.hospital_info)
                        + "\n\n" + app.main.mRes.getString(R.string.hold_money) + app.pdata[7] + "G");
                txtView.setText(msg);

                msg = app.main.mRes.getString(R.string.Cure);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);

                backView.setImageBitmap(Dungeon.app.main
                        .loadImage(R.drawable.shop_hos));
                break;

            case 4:
                // CHARCH
                id = R.drawable.chara4;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                msg = (app.main.mRes.getString(R.string.church_info)
                        + "\n\n" + app.main.mRes.getString(R.string.hold_money) + app.pdata[7] + "G");
                txtView.setText(msg);

                msg = app.main.mRes.getString(R.string.Cure);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);

                backView.setImageBitmap(Dungeon.app.main
                        .loadImage(R.drawable.shop_charch));
                break;

            case 5:
            case 6:
                // ITEM SHOP・WEAPON 5～6
                id = 2130837520 + (mType - 5);
                // The icon id is a fixed base plus mType minus 5, so type 5 uses the base and type
                // 6 uses base plus 1.
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                // Only the Cancel label differs here. The item shop shows Sell and the weapon shop
                // shows pow_up, matching the Cancel handler's cases 5 and 6.
                if (mType == 5) {
                    msg = app.main.mRes.getString(R.string.shop_enter);
                    txtView.setText(msg);
                    backView.setImageBitmap(Dungeon.app.main
                            .loadImage(R.drawable.shop_item));

                    msg = app.main.mRes.getString(R.string.Sell);
                    bCancel.setText(msg);
                } else {
                    msg = app.main.mRes.getString(R.string.shop_enter2);

                    // 素材を表示
                    String msg2[] = new String[2];
                    // The names of items 11 and 12 are paired with GID[4] and GID[5], the same
                    // pairing the power-up check and its text use.
                    msg2[0] = new String("\n" + app.idata.data[11].name + ":" + app.GID[4]);
                    msg2[1] = new String("\n" + app.idata.data[12].name + ":" + app.GID[5]);

                    String msg3 = new String(msg + msg2[0] + msg2[1]);

                    txtView.setText(msg3);
                    backView.setImageBitmap(Dungeon.app.main
                            .loadImage(R.drawable.shop_weapon));

                    msg = app.main.mRes.getString(R.string.pow_up);
                    bCancel.setText(msg);
                }
                msg = app.main.mRes.getString(R.string.Buy);
                bOK.setText(msg);
                break;

            case 7:

                // ITEM SELL
                id = 2130837520 + (mType - 7);
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                // The setup reads idata.dataList at index, while the OK handler reads idata.data
                // at param0. Both use the same constructor index.
                MyData item = app.idata.dataList.get(index);

                // The shown sale value uses the same integer half as OK case 7, so the displayed
                // amount matches what is paid.
                msg = (app.main.mRes.getString(R.string.Selled) + "？\n\n"
                        + app.main.mRes.getString(R.string.Sel_val)
                        + item.param[1] / 2 + "G");
                String msg2 = new String(item.name + msg);

                txtView.setText(msg2);
                msg = app.main.mRes.getString(R.string.Sell);
                bOK.setText(msg);
                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);

                backView.setImageBitmap(Dungeon.app.main
                        .loadImage(R.drawable.shop_item));
                break;

            case 8:
                // POW UP

                id = 2130837520 + (mType - 7);
                // The icon offset is mType minus 7, so type 8 uses base plus 1, while type 7 above
                // uses the base itself.
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                item = app.idata.dataList.get(index);

                String msg3[] = new String[2];
                msg3[0] = app.main.mRes.getString(R.string.DoYouGradeUp);
                msg3[1] = app.main.mRes.getString(R.string.need_element);

                // Each material shows as held/needed; holding 3 of 5 displays "3/5".
                String msg4 = new String(item.name + msg3[0]
                        + "\n\n" + msg3[1] + "\n"
                        + app.idata.data[11].name + ":" + app.GID[4] + "/" + item.param[4] + "\n"
                        + app.idata.data[12].name + ":" + app.GID[5] + "/" + item.param[5]);

                txtView.setText(msg4);
                // These two labels are fixed literals rather than string resources.
                bOK.setText("OK");
                bCancel.setText("CANCEL");

                backView.setImageBitmap(Dungeon.app.main
                        .loadImage(R.drawable.shop_weapon));
                break;

            case 20:
            case 21:
            case 22:
                // 装備
                backView.setVisibility(View.INVISIBLE);

                // For equip types there is no background, and the icon comes from a different base
                // plus the item index rather than from mType.
                item = app.idata.dataList.get(index);

                msg = app.main.mRes.getString(R.string.Eq_q);
                msg2 = new String(item.name + msg);
                txtView.setText(msg2);

                msg = app.main.mRes.getString(R.string.Equip);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);

                // 画像セット
                id = 2130837570 + index;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));
                break;

            case 40:
                // 台消去
                backView.setVisibility(View.INVISIBLE);

                Edit editor = (Edit) (app.main.scene);
                // The piece id stored in the column picks both the icon offset and the edata entry
                // whose name is shown.
                int texid = app.texIndex[editor.floor][index];
                id = 2130837728 + texid;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                item = app.edata.dataList.get(texid);
                msg = app.main.mRes.getString(R.string.q_out);

                msg2 = new String(item.name + msg);
                txtView.setText(msg2);

                msg = app.main.mRes.getString(R.string.EqOut);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);
                break;

            case 50:
                // ターゲット消去
                backView.setVisibility(View.INVISIBLE);
                // The erase prompt always shows the trap07 image, whatever the target.
                id = R.drawable.trap07;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                msg = app.main.mRes.getString(R.string.erase_text);
                txtView.setText(msg);

                msg = app.main.mRes.getString(R.string.erase);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);
                break;

            case 101:
                // 台設置
                backView.setVisibility(View.INVISIBLE);
                editor = (Edit) (app.main.scene);
                // For placement the index is itself the edata piece index, so the icon uses the
                // same base as case 40 plus index.
                item = app.edata.dataList.get(index);

                id = 2130837728 + index;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                msg = app.main.mRes.getString(R.string.q_entry);
                msg2 = new String(item.name + msg);
                txtView.setText(msg2);

                msg = app.main.mRes.getString(R.string.Entry);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);
                break;

            default: // 購入確認 0～1

                // This is the buy confirmation: type 0 uses the base and the item background, and
                // type 1 uses base plus 1 and the weapon background.
                id = 2130837520 + mType;
                imgView.setImageBitmap(Dungeon.app.main.loadImage(id));

                if (mType == 0) {
                    backView.setImageBitmap(Dungeon.app.main
                            .loadImage(R.drawable.shop_item));
                } else {
                    backView.setImageBitmap(Dungeon.app.main
                            .loadImage(R.drawable.shop_weapon));
                }

                // アイテム名・「を購入」・所持金・価値を表示
                item = app.idata.dataList.get(index);

                msg = app.main.mRes.getString(R.string.buy);
                msg3 = new String[2];
                msg3[0] = app.main.mRes.getString(R.string.hold_money);

                String msg5 = app.main.mRes.getString(R.string.value);
                // The lines are item name, the buy prompt, the money held and the price, each
                // money value ending in G.
                msg4 = new String(item.name + "\n" + msg + "\n" + msg3[0] + app.pdata[7] + "G\n" + msg5 + item.param[1] + "G");

                txtView.setText(msg4);

                msg = app.main.mRes.getString(R.string.Buy);
                bOK.setText(msg);

                msg = app.main.mRes.getString(R.string.Cancel);
                bCancel.setText(msg);
        }
    }

    /**
     * 戻る
     *
     * @return 常にtrue
     */
    @Override
    public boolean eventBack() {
        // 自分を消してもらう
        super.eventBack();
        return true;
    }
}
