/*
 * Builds fixed-width text lines for a receipt printer, splitting a 33-byte line into three columns
 * (name, quantity, price) or two columns (name, price). Widths are counted in GBK bytes, the same
 * charset LocalBluetoothManager encodes text in. Overlong fields are cut and end in ".."; if GBK
 * is unavailable the fields are joined with no padding.
 */
package com.wellatra.takeaway.common.bluetooth;

import java.io.UnsupportedEncodingException;

public class PrintUtils {
    private static String CHARSET = "GBK";
    private static int LINE_BYTE_LENGTH = 33;
    private static int TITLE_LINE_BYTE_LENGTH = 32;

    public static String getString(String content, String quantity, String price) {
        StringBuilder sb = new StringBuilder();
        try {
            int contentByteSize = content.getBytes(CHARSET).length;
            int quantityByteSize = quantity.getBytes(CHARSET).length;
            int priceByteSize = price.getBytes(CHARSET).length;
            // 33 / 3 gives 11 bytes per column. For "Tea", "x2" and "5.00": name plus 8 spaces,
            // then 4 spaces, "x2", 4 spaces (integer halves of 9), then 7 spaces and "5.00",
            // giving 32 characters.
            int eachLineByteSize = LINE_BYTE_LENGTH / 3;
            if (contentByteSize >= eachLineByteSize){
                //超长截断
                content = content.substring(0,(eachLineByteSize/2)-1) + "..";
                contentByteSize = content.getBytes(CHARSET).length;
            }
            if (quantityByteSize >= eachLineByteSize){
                //超长截断
                quantity = quantity.substring(0,(eachLineByteSize/2)-1) + "..";
                quantityByteSize = quantity.getBytes(CHARSET).length;
            }
            if (priceByteSize >= eachLineByteSize){
                //超长截断
                price = price.substring(0,(eachLineByteSize/2)-1) + "..";
                priceByteSize = price.getBytes(CHARSET).length;
            }
            sb.append(content);
            for (int i = 0 ; i < eachLineByteSize - contentByteSize ; i++){
                sb.append(" ");
            }

            for (int i = 0 ; i < ((eachLineByteSize - quantityByteSize)/2) ; i++){
                sb.append(" ");
            }
            sb.append(quantity);
            for (int i = 0 ; i < ((eachLineByteSize - quantityByteSize)/2) ; i++){
                sb.append(" ");
            }

            for (int i = 0 ; i < eachLineByteSize - priceByteSize ; i++){
                sb.append(" ");
            }
            sb.append(price);

        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
            sb = new StringBuilder();
            sb.append(content);
            sb.append(quantity);
            sb.append(price);
        }
        return sb.toString();
    }

    public static String getString(String content, String price) {
        StringBuilder sb = new StringBuilder();
        try {
            int contentByteSize = content.getBytes(CHARSET).length;
            int priceByteSize = price.getBytes(CHARSET).length;
            // Two columns of 16 bytes each; a long name spills into the price column, and is cut
            // only when its overflow plus the price still fills a whole column.
            int eachLineByteSize = LINE_BYTE_LENGTH /2;
            if (contentByteSize >= eachLineByteSize){
                if (contentByteSize - eachLineByteSize + priceByteSize >= eachLineByteSize){
                    content = content.substring(0,(eachLineByteSize/2)-1) + "..";
                    contentByteSize = content.getBytes(CHARSET).length;
                }
            }
            if (priceByteSize >= eachLineByteSize){
                if (priceByteSize - eachLineByteSize + contentByteSize >= eachLineByteSize){
                    // Cuts price to 5 characters plus "..", shorter than the 7-character cut used
                    // for the name.
                    price = price.substring(0,(eachLineByteSize/2)-3) + "..";
                    priceByteSize = price.getBytes(CHARSET).length;
                }
            }
            sb.append(content);
            // The name's overflow makes this loop run zero times, so the price is still
            // right-aligned with spaces counted from its own width.
            for (int i = 0 ; i < eachLineByteSize - contentByteSize ; i++){
                sb.append(" ");
            }

            for (int i = 0 ; i < eachLineByteSize - priceByteSize ; i++){
                sb.append(" ");
            }
            sb.append(price);
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
            sb = new StringBuilder();
            sb.append(content);
            sb.append(price);
        }
        return sb.toString();
    }
}
