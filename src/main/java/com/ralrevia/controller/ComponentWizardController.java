/*
 * Reads counts from a wizard dialog and creates that many new components, each pre-filled with
 * numbered cracks and measuring points. Each one goes to GoujianManager and to the view's tree.
 * The constructor fills in defaults and shows the dialog, and this same object handles both the
 * add and the cancel button in actionPerformed.
 */
package com.ralrevia.controller;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.view.GoujianAddWizardDialog;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import unnamed.GoujianManager;

public final class ComponentWizardController implements ActionListener{
	private GoujianAddWizardDialog dialog = null;
	
	public ComponentWizardController() {
		this.dialog = new GoujianAddWizardDialog(
				HtyclientView.getView().getFrame(), true);
		BaogaoRegistry.centerOnFrame(dialog);
		this.dialog.addButton.addActionListener(this);
		this.dialog.cancelButton.addActionListener(this);
		// Defaults read back in actionPerformed: getGjs is the component count (10), getLfs the
		// cracks per component (5) and getCds the points per crack (1). Accepting them creates 10
		// components with 50 cracks and 50 points in total.
		this.dialog.getLfs().setText("5");
		this.dialog.getCds().setText("1");
		this.dialog.getGjs().setText("10");
		this.dialog.setVisible(true);
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Both buttons share this listener and are told apart by source identity.
		if( ae.getSource() == this.dialog.addButton) {
			
			int goujianCount = 0;
			// Counts are checked in the order component, crack, point. The first non-integer or
			// non-positive value shows a warning and returns, leaving the dialog open; e.g. 0
			// parses but fails the positive check.
			try {
				goujianCount = Integer.parseInt(dialog.getGjs().getText());
			} catch (NumberFormatException ex) {
				BaogaoRegistry.showWarning("构件数输入不正确，请输入一个大于0的整数！");
				return;
			}
			if (goujianCount <= 0) {
				BaogaoRegistry.showWarning("构件数输入不正确，请输入一个大于0的整数！");
				return;
			}
			
			
			int crackCount = 0;
			try {
				crackCount = Integer.parseInt(dialog.getLfs().getText());
			} catch (NumberFormatException ex) {
				BaogaoRegistry.showWarning("裂缝数输入不正确，请输入一个大于0的整数！");
				return;
			}
			if (crackCount <= 0) {
				BaogaoRegistry.showWarning("裂缝数输入不正确，请输入一个大于0的整数！");
				return;
			}
			
			int cedianCount = 0;
			try {
				cedianCount = Integer.parseInt(dialog.getCds().getText());
			} catch (NumberFormatException ex) {
				BaogaoRegistry.showWarning("测点数输入不正确，请输入一个大于0的整数！");
				return;
			}
			if (cedianCount <= 0) {
				BaogaoRegistry.showWarning("测点数输入不正确，请输入一个大于0的整数！");
				return;
			}
			
			// 添加编辑的构件
			for (int i = 0; i < goujianCount; i++) {
				GoujianObject g = new GoujianObject();
				
				g.setCracks(new ArrayList<CrackObject>());

				// Each component takes a fresh id from GoujianManager and the same Gjmc, Gjbw and
				// Gjlx values from the dialog.
				g.setId(GoujianManager.getInstance().nextId());
				g.setGjmc(dialog.getGjmc().getText());
				g.setGjbw(dialog.getGjbw().getText());
				g.setGjlx(dialog.getGjlx().getSelectedIndex());
				
				// Bianhao is filled from the id only if it is still blank after construction.
				if (StringUtils.isBlank(g.getBianhao())) {
					g.setBianhao(BaogaoNumbering.format(g.getId()));
				}

				// 初始化裂缝列表
				for (int j = 0; j < crackCount; j++) {
					// 新建裂缝对象
					CrackObject c = new CrackObject();
					
					c.setCedianList(new ArrayList<CedianObject>());
					
					// 初始化测点
					String cdh;					
					CedianObject cedian;
					// Crack numbers run from 1 to crackCount and restart for each component; point
					// numbers run from 1 to cedianCount and restart for each crack.
					c.setBh(String.valueOf(j+1));
					for (int k = 0; k < cedianCount; k++) {
						cdh = String.valueOf(k+1);	
						// 新建测点对象
						cedian = new CedianObject();
						cedian.setBh(cdh);
						// Sets four entries of each point's getSshiz array to 0.0, which needs
						// that array to have at least four slots.
						cedian.getSshiz()[0]=0.0;
						cedian.getSshiz()[1]=0.0;
						cedian.getSshiz()[2]=0.0;
						cedian.getSshiz()[3]=0.0;
						
						c.getCedianList().add(cedian);
					}
					g.getCracks().add(c);
				}		
				
				// Runs only after every crack and point is attached, so it sees the complete
				// component.
				CrackCalculator.calculate(g);				
				
				GoujianManager.getInstance().add(g);
				HtyclientView.getView().getTreeUtil().addGoujian(g);
			}
			// The tree is refreshed and expanded once after the loop rather than once per
			// component.
			HtyclientView.getView().getTreeUtil().refreshResources();
			HtyclientView.getView().getTreeUtil().expandAll();
			
			dialog.dispose();
			return;
		}else if( ae.getSource() == this.dialog.cancelButton   ) {
			dialog.dispose();
		}
	}
}
