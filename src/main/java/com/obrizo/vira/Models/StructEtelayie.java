/*
 * Three public String fields, null until assigned; no methods.
 */
package com.obrizo.vira.Models;

public class StructEtelayie {
   public String titr,matn,AxURL;
}
