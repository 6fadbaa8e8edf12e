/*
 * Declares a package-private class that implements NotificationUtils.Filter and has an empty
 * constructor.
 */
package com.galvivo.utils.utils;

final class NotificationUtils$1 implements NotificationUtils.Filter {

   NotificationUtils$1() {
   }
}
