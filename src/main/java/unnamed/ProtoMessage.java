/*
 * A lite protobuf message that answers framework requests through dynamicMethod and registers its
 * default instance in defaultInstanceMap at class load.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite implements MessageLiteInterface {
  public static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
  public int bitField0_;
  public int value_;

  static {
    GeneratedMessageLite.defaultInstanceMap.put(ProtoMessage.class, DEFAULT_INSTANCE);
  }

  // Operation codes are one-based; unsupported ones return null.
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // Code 1 maps to case 0 and returns byte 1. Codes 3 to 6 give schema info, a new message, a
    // builder and the shared default. Code 2 has no case and falls to null.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects = new Object[] {"", ""};
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new ProtoMessage();
      }
      case 4: {
        return new MessageBuilder(null);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default: {
        return null;
      }
    }
  }
}
