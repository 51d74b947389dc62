/*
 * Base for modal premium dialogs: each constructor passes modal true to BaseDialog and then calls
 * buildUi. Subclass field initializers run only after this super constructor returns, so buildUi
 * cannot rely on fields set by them.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.control.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * 프리미엄 모달 다이얼로그의 베이스 클래스.
 * 
 */
public abstract class PremiumDialogBase extends BaseDialog implements ActionListener {
    public PremiumDialogBase() {
        // The cast picks the Frame-owner constructor with a null owner.
        super((Frame)null, true);
        
        buildUi();
    }
    public PremiumDialogBase(Dialog parent) {
        super(parent, true);
        
        buildUi();
    }
    public PremiumDialogBase(Frame parent) {
        super(parent, true);
        
        buildUi();
    }

    public abstract  void setupContent();

    /** builds ui of this dialog. */ 
    abstract protected void buildUi() ;
    
    public abstract void onCommand(String command);

    public abstract void actionPerformed(ActionEvent ae);
    
    
}
