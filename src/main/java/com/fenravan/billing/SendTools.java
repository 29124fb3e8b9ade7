/*
 * Exposes the Unity message helper in the billing package by inheriting it unchanged.
 */
package com.fenravan.billing;

import com.zenridor.assncogame.UnityMessageTools;

public class SendTools extends UnityMessageTools {
}
