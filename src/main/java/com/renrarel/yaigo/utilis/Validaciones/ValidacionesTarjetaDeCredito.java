/*
 * Checks card input before it is used. isValidateCard runs a Luhn checksum over an all-digit
 * string. The two brand checks compare the numeric argument with fixed values and test the leading
 * digits. isValidDate rejects an expiry month and year that fall before the current month.
 */
package com.renrarel.yaigo.utilis.Validaciones;

import java.util.Calendar;

public class ValidacionesTarjetaDeCredito {


    /*

    El algoritmo de Luhn implementado en este codigo cuando se le pasa una tarjeta invalida, esta devolvera false
    En caso de ser valida esta devolvera true, pero esto no asegura que sea valida ya que puede ser una tarjeta inexistente
    de alguna red de crédito.

     */

     public boolean isValidateCard(String creditCardString) {

        boolean isValid = false;

        if (creditCardString != null && creditCardString.length() >= 6) {
            if (!creditCardString.matches("\\d+")) {
                return false;
            }
            // Digits at odd positions from the right are doubled, and their decimal text is
            // concatenated so the next loop sums digits singly. Thus 16 adds 1+6. For
            // "79927398713" the sum is 70, so the result is true.
            String reverse = new StringBuilder(creditCardString).reverse().toString();
            String doubledSecondDigitList = "";
            for (int i = 0; i < reverse.length(); i++) {
                int digito = Integer.parseInt(String.valueOf(reverse.charAt(i)));
                if (i % 2 != 0) {
                    digito *= 2;
                }
                doubledSecondDigitList += digito;
            }

            int sum = 0;
            for (int i = 0; i < doubledSecondDigitList.length(); i++) {
                sum += Integer.parseInt(String.valueOf(doubledSecondDigitList.charAt(i)));
            }
            // This test keeps an all-zero number such as "000000" at false even though 0 % 10 is
            // 0.
            if (sum>0){
                try {
                    isValid = (sum % 10 == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isValid;
    }

    public boolean checkIfVisa(int firstDigit, String creditCardString) {

        // Returns true only for firstDigit 13 or 16 with a leading "4"; for example, 16 and
        // "4111…" passes, while 15 and the same string fails.
        if ((firstDigit == 13 || firstDigit == 16) && creditCardString.startsWith("4")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkIfMasterCard(int firstDigit, String creditCardString) {


        // creditCardString needs at least two leading digits, or substring or parseInt throws. For
        // example, "5312…" gives 53, which is accepted when firstDigit is 16.
        int bankId = Integer.parseInt(creditCardString.substring(0, 2));
        if (firstDigit == 16 && bankId >= 51 && bankId <= 55) {
            return true;
        } else
            return false;
    }


    public boolean isValidDate(String mesSting, String anioSring) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to compare with months written 01 to 12.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        month += 1;


        // The exact lengths require "05", not "5". parseInt still throws on non-digit text of the
        // right length.
        if (mesSting.length() != 2)
            return false;
        if (anioSring.length() != 4)
            return false;
        int yearTarget = Integer.parseInt(anioSring);
        int monthTarget = Integer.parseInt(mesSting);

        if (monthTarget < 1 || 12 < monthTarget)
            return false;
        // The current month itself is accepted; only earlier months of the current year, and
        // earlier years, are rejected.
        if (yearTarget < year)
            return false;
        else if (yearTarget == year && monthTarget < month)
            return false;

        return true;

    }

}
