package com.lanrivex.LanrivexCertSign;

/**
 * Created by CertSigner.buildSignature before it builds the signature; it holds no state.
 */
final class CertSignContext {
}
