// STAND-IN for the BoomMenu library (com.nightonke:boommenu, served by no registry): see README.md.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BoomMenu library's BoomMenuButton (com.nightonke:boommenu, served by no
 * registry), with only the members this app calls. It is a plain button with a word: tapped, it
 * lists the texts of its builders and reports the one chosen, by index, to the OnBoomListener.
 */
public class BoomMenuButton extends Button {

    private final List<HamButton.Builder> builders = new ArrayList<HamButton.Builder>();
    private PiecePlaceEnum piecePlaceEnum;
    private OnBoomListener onBoomListener;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boom();
            }
        });
    }

    /** The stand-in has one look: the kind, place and dragging of its buttons change nothing. */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setDraggable(boolean draggable) {
    }

    /** The colour itself (not a resource id) becomes the button's background. */
    public void setNormalColor(int normalColor) {
        setBackgroundColor(normalColor);
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    private void boom() {
        String[] texts = new String[builders.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = builders.get(i).getNormalText();
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        if (onBoomListener != null) {
                            onBoomListener.onClicked(index, builders.get(index).build());
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (onBoomListener != null) {
                            onBoomListener.onBackgroundClick();
                        }
                    }
                })
                .create();
        if (onBoomListener != null) {
            onBoomListener.onBoomWillShow();
        }
        dialog.show();
        if (onBoomListener != null) {
            onBoomListener.onBoomDidShow();
        }
    }
}
