/*
 * Describes one page to preheat, as the scheduler's unit of work: its name, arguments, target
 * layout size, priority, loop flag, and whether a warmer container should be created. Instances
 * come from the Builder or from fromMap, which decodes the map sent by the Flutter side. clone
 * rebuilds through the Builder and passes the same arguments map and Size references rather than
 * copies. Every field except arguments is final, and arguments can be replaced through
 * setArguments.
 */
package com.bririlin.warmer;

import com.bririlin.warmer.util.Size;

import java.util.Map;

/**
 * 预热参数，{@code priority}控制预热优先级，{@code pageSize}为测量布局的目标大小，{@code pageName}记录预热页面名称
 *
 * @see WarmerOptions.Builder
 */
public class WarmerOptions implements Cloneable {
  private final Size pageSize;//测量布局的目标大小
  private final String pageName;
  /**
   * Not final, so setArguments can swap it after construction.
   */
  private Map<String, Object> arguments;
  private final Priority priority;//预热优先级
  private final boolean enableLoop;// 是否开启循环预热
  private final boolean createWarmerContainer;//是否需要管理预热容器，创建对应的对象；


  /**
   * Builder values are copied as-is; an unset priority stays null, and unset flags stay false.
   */
  WarmerOptions(Builder builder) {
    this.pageName = builder.pageName;
    this.pageSize = builder.pageSize;
    this.priority = builder.priority;
    this.arguments = builder.arguments;
    this.enableLoop = builder.enableLoop;
    this.createWarmerContainer = builder.createWarmerContainer;
  }

  /**
   * "pageName" must be a String, "arguments" a map, and "priority" an Integer, or the casts throw
   * ClassCastException.
   */
  static WarmerOptions fromMap(Map<String, Object> params) {
    Builder builder = new Builder();
    builder.setPageName((String) params.get("pageName"));
    builder.setArguments((Map<String, Object>) params.get("arguments"));
    Object priority = params.get("priority");
    if (priority == null) {
      // A missing priority defaults to LOW's own value, which priorityOf then maps back to LOW.
      priority = Priority.LOW.getValue();
    }
    builder.setPriority(priorityOf((Integer) priority));
    Object sizeObject = params.get("pageSize");
    // When "pageSize" is absent, the page size stays null.
    if (sizeObject != null) {
      Map<String, Integer> sizeMap = (Map<String, Integer>) sizeObject;
      builder.setPageSize(new Size(sizeMap.get("width"), sizeMap.get("height")));
    }
    // "isCreateWarmerContainer" must be present, because unboxing a null Boolean into the boolean
    // setter throws NullPointerException; enableLoop is never read here, so decoded options are
    // always false for looping.
    builder.setCreateWarmerContainer((Boolean) params.get("isCreateWarmerContainer"));
    return builder.build();

  }

  /**
   * Linear scan over the Priority constants; a value matching none of them falls back to LOW
   * instead of failing.
   */
  private static Priority priorityOf(int value) {
    for (Priority priority : Priority.values()) {
      if (value == priority.getValue()) {
        return priority;
      }
    }
    return Priority.LOW;
  }

  public Map<String, Object> getArguments() {
    return arguments;
  }

  @Override
  public WarmerOptions clone() {
    // enableLoop is set last, but the order does not matter, since build copies all Builder fields
    // at once.
    return new Builder().setPageName(pageName)
        .setPageSize(pageSize)
        .setPriority(priority)
        .setCreateWarmerContainer(createWarmerContainer)
        .setArguments(arguments)
        .setEnableLoop(enableLoop)
        .build();

  }

  public boolean isEnableLoop() {
    return enableLoop;
  }

  public boolean isCreateWarmerContainer() {
    return createWarmerContainer;
  }

  public String getPageName() {
    return pageName;
  }

  public Size getPageSize() {
    return pageSize;
  }

  public Priority getPriority() {
    return priority;
  }

  public void setArguments(Map<String, Object> arguments) {
    this.arguments = arguments;
  }

  @Override public String toString() {
    // Null name, size and priority print as empty text, so logging a partly built option does not
    // throw.
    return "pageName:" + (pageName != null ? pageName : "")
        + ", pageSize:" + (pageSize != null ? pageSize.toString() : "")
        + ", isCreateWarmerContainer: " + createWarmerContainer
        + ", arguments: " + arguments
        + ", enableLoop: " + enableLoop
        + ", priority:" + (priority != null ? priority.toString() : "");
  }

  /**
   * Fluent builder; each setter returns this, so calls chain, and build can be called repeatedly
   * to make independent instances.
   */
  public static class Builder {
    private Size pageSize;//测量布局的目标大小
    private String pageName;
    private Map<String, Object> arguments;
    private boolean enableLoop;
    private Priority priority;//预热优先级
    private boolean createWarmerContainer;//是否需要管理预热容器，创建对应的对象；

    public Builder setArguments(Map<String, Object> arguments) {
      this.arguments = arguments;
      return this;
    }

    public WarmerOptions build() {
      return new WarmerOptions(this);
    }

    public Builder setEnableLoop(boolean enableLoop) {
      this.enableLoop = enableLoop;
      return this;
    }

    public Builder setCreateWarmerContainer(boolean createWarmerContainer) {
      this.createWarmerContainer = createWarmerContainer;
      return this;
    }

    public Builder setPageName(String pageName) {
      this.pageName = pageName;
      return this;
    }

    public Builder setPageSize(Size pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public Builder setPriority(Priority priority) {
      this.priority = priority;
      return this;
    }

  }

}
