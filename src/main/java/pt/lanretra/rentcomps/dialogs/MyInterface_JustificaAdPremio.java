/*
 * Callback run when the positive button of JustificaAdPremio's dialog is pressed.
 */
package pt.lanretra.rentcomps.dialogs;

public interface MyInterface_JustificaAdPremio {
    void onClick_show();
}
