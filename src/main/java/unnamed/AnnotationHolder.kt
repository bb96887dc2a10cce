package unnamed

/**
 * 注释提供者
 */
interface AnnotationHolder {

    /**
     * 返回注释
     */
    fun getAnnotations() : List<Annotation>
}
