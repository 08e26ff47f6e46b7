/*
 * Turns numeric risk levels into labels for a user profile or for a product.
 */
package com.welsazo.android.learnenglishword.aa.util;

public class RatingUtil {

    // riskLevel 转换为文本（用户）
    public static String riskLevelToTextForProfile(int riskLevel) {
        String riskText = "";

        switch (riskLevel) {
            case 0:
                riskText = "激进型";
                break;
            case 20:
                riskText = "积极型";
                break;
            case 40:
                riskText = "稳健型";
                break;
            case 60:
                riskText = "保守型";
                break;
        }

        return riskText;
    }

    /**
     * Bands of twenty map higher levels to lower R numbers, so 45 gives R3 and 100 gives R1.
     * Values below 0 or above 100 give an empty string.
     */
    public static String riskLevelToTextForProduct(int riskLevel) {
        String riskText = "";

        if(riskLevel >= 0 && riskLevel <= 19){
            riskText = "R5";
        }
        if(riskLevel >= 20 && riskLevel <= 39){
            riskText = "R4";
        }

        if(riskLevel >= 40 && riskLevel <= 59){
            riskText = "R3";
        }
        if(riskLevel >= 60 && riskLevel <= 79){
            riskText = "R2";
        }
        if(riskLevel >= 80 && riskLevel <= 100){
            riskText = "R1";
        }

        return riskText;
    }
}
