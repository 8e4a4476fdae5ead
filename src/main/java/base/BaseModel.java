/*
 * Base class giving models a shared Serializable parent with a fixed serialVersionUID.
 */
package base;

import java.io.Serializable;

/**
 * 所有Model父類，統一新增SerializableId，序列化使用
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
