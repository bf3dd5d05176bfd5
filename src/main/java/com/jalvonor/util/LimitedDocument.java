/*
 * Filters what may be typed or pasted into a LimitedTextField: an insertion goes through only when
 * all of its characters are digits and the resulting text stays within the field's maxLength and
 * maxValue.
 */
package com.jalvonor.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

// accepts digits only, within the field's length and value limits
final class LimitedDocument extends PlainDocument {
   /**
    * The field whose current text the candidate value is built from.
    */
   private LimitedTextField textField;
   /**
    * Supplies maxLength and maxValue; LimitedTextField passes itself for both this and textField.
    */
   private LimitedTextField owner;

   public LimitedDocument(LimitedTextField owner, LimitedTextField textField) {
      this.owner = owner;
      this.textField = textField;
   }

   @Override
   public final void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      // Blank text, such as spaces, is dropped without a beep.
      if(StringUtils.isBlank(text)) {
         return;
      } else {
         char[] chars = text.toCharArray();
         char[] digits = new char[chars.length];
         int count = 0;

         for(int i = 0; i < digits.length; ++i) {
            // A single non-digit rejects the whole insertion with a beep, so pasting "12a" inserts
            // nothing.
            if(!Character.isDigit(chars[i])) {
               Toolkit.getDefaultToolkit().beep();
               return;
            }

            digits[count++] = chars[i];
         }

         // Builds the text as it would be after the insertion, so the limits are tested on the
         // full result.
         StringBuffer buffer = new StringBuffer();
         buffer.append(this.textField.getText());
         buffer.insert(offset, text);
         // Results that are too long are dropped silently, unlike non-digits.
         if(buffer.length() > this.owner.maxLength) {
            return;
         }

         // With maxLength 3 and maxValue 255, typing 6 after "25" gives "256": the length test
         // passes but the value test fails, so nothing is inserted. A text beyond
         // Integer.MAX_VALUE makes parseInt throw NumberFormatException.
         if(Integer.parseInt(buffer.toString()) > this.owner.maxValue) {
            return;
         }

         super.insertString(offset, text, attributes);
      }
   }
}
