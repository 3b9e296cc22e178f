package app.magazine.presenter

/** An image-magazine page, as its presenter holds it. */
interface MagazineView
