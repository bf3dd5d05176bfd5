/*
 * Numeric text field whose length and value limits are read by LimitedDocument on each insertion.
 */
package com.jalvonor.util;

import javax.swing.JTextField;
import javax.swing.text.Document;

public final class LimitedTextField extends JTextField {
   /**
    * Package-private so that LimitedDocument can read both limits.
    */
   int maxLength;
   int maxValue;

   public LimitedTextField(int columns, int maxLength, int maxValue, int unused) {
      super(columns);
      this.maxLength = maxLength;
      this.maxValue = maxValue;
   }

   @Override
   protected final Document createDefaultModel() {
      // JTextField's constructor calls this before the limits are assigned; that works because the
      // document reads the limits only when text is inserted.
      return new LimitedDocument(this, this);
   }
}
