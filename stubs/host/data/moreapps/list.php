{
 "FontView": [
  {
   "name": "Blue Frames",
   "logo": "https://apps.example/moreapps/logo/1.png",
   "package": "com.example.frames",
   "image": "https://apps.example/moreapps/image/1.png"
  },
  {
   "name": "Teal Stickers",
   "logo": "https://apps.example/moreapps/logo/2.png",
   "package": "com.example.stickers",
   "image": "https://apps.example/moreapps/image/2.png"
  },
  {
   "name": "Orange Collage",
   "logo": "https://apps.example/moreapps/logo/3.png",
   "package": "com.example.collage",
   "image": "https://apps.example/moreapps/image/3.png"
  }
 ]
}
