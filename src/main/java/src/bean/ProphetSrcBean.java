package src.bean;

/** An entry of the stored "prophet" ad source list; the list is kept and read back whole. */
public class ProphetSrcBean {
}
