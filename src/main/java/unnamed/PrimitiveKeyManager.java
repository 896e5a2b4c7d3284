package unnamed;

import java.security.GeneralSecurityException;

/**
 * Creates a primitive through the manager registered for the key's type string.
 */
public final class PrimitiveKeyManager extends KeyManagerBase {

  public PrimitiveKeyManager(Class<?> cls) {
    super(cls);
  }

  @Override
  public final Object createPrimitive(SerializedKey serializedKey) throws GeneralSecurityException {
    KeyTypeProto keyType = ((KeyProto) serializedKey).zzf;
    // A missing key type falls back to KeyTypeProto.zzb, whose zze then selects the manager; the
    // cast requires a KeyProto.
    String str = (keyType == null ? KeyTypeProto.zzb : keyType).zze;
    return KeyManagerRegistry.getManager(str).getPrimitive(str);
  }
}
