/*
 * Stand-in for the spreadsheet of the office suite (see DocumentView), packed into
 * calc.jar.
 */
package com.tf.stub.office;

public class CalcEditor extends DocumentView {

    private static final long serialVersionUID = 1L;

    public int getType() {
        return 1;
    }

    String getAppName() {
        return "Spreadsheet";
    }
}
